/*
 * Binds a received image-and-text message into an inflated row. The message body becomes
 * emoji-rendered content, and the "title", "icon" and function_type attributes control an optional
 * title, a remotely loaded icon and a "look" button. ChatItemHolder calls setPreviousTime before
 * setEmmessage, so the timestamp check compares against the message above. The avatar comes from
 * the sender's cached profile and a shared bitmap cache, with a default drawable when neither
 * yields a usable bitmap. Tapping the button hands the bound message to
 * ChatItemHolder.handleFunctionMsgClick.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUser;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUserCache;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.chat.utils.SmileUtils;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.views.CircleImageView;

import java.util.Date;

/**
 * 跨品会接受图文混合消息
 */
public class ChatImgTxtReceive extends LinearLayout implements View.OnClickListener, ChatItemView{
	private EMMessage mEmmessage;
	private TextView		timeStamp;
	private CircleImageView avatarView;
	private TextView titleView;
	private TextView contentView;
	private ImageView iconView;
	private TextView lookBtnView;

	/**
	 * Time of the preceding message in milliseconds, or -1 from ChatItemHolder when there is none;
	 * it must be set before each setEmmessage call for the timestamp check to use the right
	 * neighbour.
	 */
	private long previousMsgTime;
	private Bitmap mAvatarBit;
	/**
	 * Icon load started by the last bind, kept so the next bind can pass it to
	 * CommonUtils.cancelTasks before this reused row starts loading a different icon.
	 */
	private AsyncTask iconLoadingTask;
	/**
	 * 保存当前好友的信息
	 */
	private ChatUser mHxUserInfo;

	public ChatImgTxtReceive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatImgTxtReceive(Context context) {
		super(context);
	}

	/**
	 * Child views can only be looked up once the layout is inflated; a failure is printed and
	 * leaves the fields null, so later binds fail inside their own catch.
	 */
	@Override
	protected void onFinishInflate() {
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void initView(){
		timeStamp = (TextView) findViewById(R.id.chatimgtxt_timestamp);
		avatarView = (CircleImageView) findViewById(R.id.chatimgtxt_userhead);
		titleView = (TextView) findViewById(R.id.chatimgtxt_title);
		contentView = (TextView) findViewById(R.id.chatimgtxt_contenttxt);
		iconView = (ImageView) findViewById(R.id.chatimgtxt_icon);
		lookBtnView = (TextView) findViewById(R.id.chatimgtxt_look);
		// The click listener is attached to the "look" button alone, not to the whole row.
		lookBtnView.setOnClickListener(this);
	}

	@Override
	public void setEmmessage(EMMessage message) {
		try {
			mEmmessage = message;
			MessageBody body = mEmmessage.getBody();
			if(body instanceof TextMessageBody){
            	TextMessageBody  txtMsgBody = ((TextMessageBody) body);
            	Spannable span = SmileUtils.getSmiledText(getContext(), txtMsgBody.getMessage());
            	contentView.setText(span, TextView.BufferType.SPANNABLE);
            }else{
            	contentView.setText("消息类型不符");
            }
            // Example: a previous message at 100000 ms and this one at 120000 ms differ by 20000,
            // within 25000, so the stamp is hidden; a previous time of -1 fails the >= 1 test and
            // the stamp shows.
            long msgTime = mEmmessage.getMsgTime();
            // hide the timestamp when a previous message exists within 25 seconds
            if (Math.abs(msgTime - previousMsgTime) <= (25 * 1000) && previousMsgTime >= 1) {
                timeStamp.setVisibility(View.GONE);
            }else{
            	timeStamp.setText(DateUtils.getTimestampString(new Date(msgTime)));
            	timeStamp.setVisibility(View.VISIBLE);
            }

			// The held bitmap is dropped on every bind, so a reused view looks up the current
			// sender's bitmap.
			mAvatarBit = null;
			if (mAvatarBit == null || mAvatarBit.isRecycled()) {
				mHxUserInfo = ChatUserCache.getCachedUser(mEmmessage.getFrom());

				if (mHxUserInfo != null && mHxUserInfo.avatarUrl != null
						&& mHxUserInfo.avatarUrl.length() > 0) {
					mAvatarBit = BitmapCache.getInstance().get(
							mHxUserInfo.avatarUrl);
				}
			}
			// A cached bitmap that is already recycled is not drawn; the default icon is used
			// instead.
			if(mAvatarBit != null && !mAvatarBit.isRecycled()){
				avatarView.setImageBitmap(mAvatarBit);
			}else{
				avatarView.setImageResource(R.drawable.defaulticon);
			}
			// A missing function_type reads as 0 and hides the "look" button; any other value
			// shows it.
			int functionType = mEmmessage.getIntAttribute(ChatItemHolder.KEY_FUNCTION, 0);
			if(functionType == 0){
				lookBtnView.setVisibility(View.GONE);
			}else{
				lookBtnView.setVisibility(View.VISIBLE);
			}
			// The title is shown only for a non-empty "title" attribute and hidden otherwise, so a
			// reused row does not keep an older title.
			String msgTitle = mEmmessage.getStringAttribute("title", null);
			if(!TextUtils.isEmpty(msgTitle)){
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(msgTitle);
			}else{
				titleView.setVisibility(View.GONE);
			}
			// The previous bind's icon task is passed to CommonUtils.cancelTasks before this bind
			// overwrites the reference with a new one.
			CommonUtils.cancelTasks(true, iconLoadingTask);
			String iconUrl = mEmmessage.getStringAttribute("icon", null);
			if(!TextUtils.isEmpty(iconUrl)){
				iconView.setVisibility(View.VISIBLE);
				iconLoadingTask = ImageLoader.displayImageWithDrawable(iconUrl, iconView, null);
			}else{
				iconView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPreviousTime(long pretime){
		previousMsgTime = pretime;
	}

	@Override
	public void onClick(View v) {
		try {
			// Delegates with whatever message was bound last; before any bind this is null, and
			// the handler's own catch absorbs the failure.
			ChatItemHolder.handleFunctionMsgClick(getContext(), mEmmessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
