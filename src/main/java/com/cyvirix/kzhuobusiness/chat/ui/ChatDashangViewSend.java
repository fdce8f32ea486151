/*
 * Shows one outgoing text message as a chat list row. After inflation it looks up its child views.
 * setEmmessage fills in the emoji-rendered text, decides whether to show a timestamp from the time
 * stored by setPreviousTime, draws the send status and loads the user's own avatar. setEmmessage
 * reads whatever time was stored last, so setPreviousTime has to run before it for each bind.
 * Tapping the failure icon while the network is up resets the message to CREATE, redraws the row
 * and sends the message again, with a DashangSendCallback that is given this view.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.NetUtils;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUser;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.chat.utils.SmileUtils;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.views.CircleImageView;

import java.util.Date;

/**
 * Row view for a message the current user sent; through ChatItemView it receives the message to
 * show and the time of the message before it.
 */
public class ChatDashangViewSend extends LinearLayout implements View.OnClickListener ,ChatItemView{

	private TextView mDashangContent;
	private TextView mTimeStamp;
	private CircleImageView mUserAvatar;
	private ImageView mMsgStatus;
	private TextView mDelivered;
	private ChatUser mHxUserInfo;
	private ProgressBar mProgressBar;
	/**
	 * Own avatar bitmap, kept across binds and reloaded only when it is null or has been recycled,
	 * so reused rows skip the cache lookup.
	 */
	private Bitmap mAvatarBit;
	/**
	 * The last toast shown, kept so that repeated taps cancel it before a new one appears instead
	 * of stacking toasts.
	 */
	private Toast mToast;

	/**
	 * The message currently shown; refreshStatus and onClick read and change its status field.
	 */
	private EMMessage mEmmessage;

	/**
	 * 紧挨着前一个发送的消息时间戳
	 */
	private long previousMsgTime;

	public ChatDashangViewSend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChatDashangViewSend(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ChatDashangViewSend(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {

		// Children can only be found once inflation is done; if any lookup fails the exception is
		// printed and the remaining fields stay null.
		try {
			initView();

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void initView() {
		mDashangContent = (TextView) findViewById(R.id.senddashang_content);
		mTimeStamp = (TextView) findViewById(R.id.sendtxt_timestamp);
		mUserAvatar = (CircleImageView) findViewById(R.id.sendtxt_userhead);
		mUserAvatar.setOnClickListener(this);
		mMsgStatus = (ImageView) findViewById(R.id.sendtxt_status);
		mProgressBar = (ProgressBar) findViewById(R.id.sendtxt_sending);
		mDelivered = (TextView) findViewById(R.id.sendtxt_delivered);
		mDashangContent.setOnClickListener(this);
		mMsgStatus.setOnClickListener(this);
	}

	/**
	 * Binds a message by setting the text, the timestamp, the status views and the avatar; any
	 * exception is printed and leaves the row partly filled.
	 */
	@Override
	public void setEmmessage(EMMessage mEmmessage) {
		try {
			this.mEmmessage = mEmmessage;

			MessageBody body = this.mEmmessage.getBody();
			if (body instanceof TextMessageBody) {
				TextMessageBody textBody = (TextMessageBody) body;

				Spannable span = SmileUtils.getSmiledText(getContext(),
						textBody.getMessage());
				// 设置内容
				mDashangContent.setText(span, TextView.BufferType.SPANNABLE);
			} else {
				// A body that is not text gets a fixed placeholder string instead of being cast.
				mDashangContent.setText("消息类型不符");
			}

			// 显示时间戳
			long msgTime = mEmmessage.getMsgTime();
			// The timestamp is hidden when this message is within 25,000 ms of the previous one; a
			// previous time below 1 means there is none, so the timestamp shows. Example: previous
			// 100,000, this 120,000 gives a difference of 20,000, so it is hidden; at 130,000 the
			// difference is 30,000, so it is shown.
			if (Math.abs(msgTime - previousMsgTime) <= 25 * 1000
					&& previousMsgTime >= 1) {
				mTimeStamp.setVisibility(View.GONE);
			} else {
				mTimeStamp.setText(DateUtils
						.getTimestampString(new Date(msgTime)));
				mTimeStamp.setVisibility(View.VISIBLE);
			}

			refreshStatus();

			// 显示自己头像
			if (mAvatarBit == null || mAvatarBit.isRecycled()) {
				// The avatar URL comes from preferences under "user_icon"; an empty value leaves
				// mAvatarBit null and the default icon is used.
				String avatarUrl = PrefsStore.getStringOrEmpty(getContext(),"user_icon");
				if (avatarUrl != null && avatarUrl.length() > 0) {
					mAvatarBit = BitmapCache.getInstance().get(avatarUrl);
				}
			}

			if (mAvatarBit != null && !mAvatarBit.isRecycled()) {
				mUserAvatar.setImageBitmap(mAvatarBit);
			} else {
				mUserAvatar.setImageResource(R.drawable.defaulticon);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the bound message's status onto the spinner and the failure icon; the failure icon is
	 * the resend target in onClick.
	 */
	final void refreshStatus() {
		try {

			switch (mEmmessage.status) {

			// 正在发送
			case INPROGRESS:
			// CREATE is drawn like INPROGRESS, so a message reset for resending shows the spinner
			// straight away.
			case CREATE:
				mProgressBar.setVisibility(View.VISIBLE);
				mMsgStatus.setVisibility(View.GONE);
				break;

			// 发送成功
			case SUCCESS:
				mMsgStatus.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
				break;

			// 发送失败
			case FAIL:
				mMsgStatus.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				break;

			// Any other status changes nothing, so a reused row keeps the visibility from the last
			// message it showed.
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.sendtxt_userhead:
				if (mHxUserInfo != null && mHxUserInfo.userId != null) {
					Intent intent = PersonalHomePageActivity.getLaunchIntent(
							getContext(), mHxUserInfo.userId);
					getContext().startActivity(intent);
				}
				break;
			case R.id.sendtxt_status:
				// 点击发送失败logo
				if (mEmmessage.status == EMMessage.Status.FAIL) {
					// With no network the resend is dropped and a toast is shown; the status stays
					// FAIL, so the icon can be tapped again.
					if (!NetUtils.hasNetwork(getContext())) {
						if (mToast != null) {
							mToast.cancel();
						}
						mToast = Toast.makeText(getContext(), "网络无连接，好无奈呀",
								Toast.LENGTH_SHORT);
						mToast.show();
						return;
					}
					// 重新发送
					mEmmessage.status = EMMessage.Status.CREATE;
					// The row is redrawn as sending before the send call starts.
					refreshStatus();
					EMChatManager.getInstance().sendMessage(mEmmessage,
							new DashangSendCallback(this));

				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the neighbouring message's time; setEmmessage compares against it.
	 */
	@Override
	public void setPreviousTime(long time) {
		previousMsgTime = time;
	}

}
