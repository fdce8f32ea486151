/*
 * Shows one outgoing image message as a chat list row. After inflation it finds its child views
 * and creates an ImageSendHandler. setEmmessage shows the timestamp, then decodes the thumbnail
 * from the local file, then draws the status and the user's own avatar. refreshStatus posts
 * CODE_PROGRESS to the handler whenever the message is CREATE or INPROGRESS. Tapping the failure
 * icon while online resends with an ImageSendCallback given this view, and tapping the image opens
 * ShowBigImageActivity.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.ImageUtils;
import com.easemob.util.NetUtils;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.activity.ShowBigImageActivity;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUser;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapMemoryCache;
import com.cyvirix.kzhuobusiness.utils.ImagePaths;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.views.CircleImageView;

import java.io.File;
import java.util.Date;

/**
 * Row view for an image the current user sent; through ChatItemView it receives the message and
 * the previous message's time.
 */
public class ChatImageViewSend extends LinearLayout implements View.OnClickListener ,ChatItemView{

	private TextView mTimeStamp;
	private CircleImageView mUserAvatar;
	private ImageView mImageContent;
	ImageView mSendFailLogo;
	private ChatUser mHxUserInfo;
	private Bitmap mAvatarBit;
	
	/**
	 * 紧挨着前一个发送的消息时间戳
	 */private long previousMsgTime;
	ProgressBar loadingBar;
	TextView loadingProgress;
	private Toast mToast;
	EMMessage mEmmessage;

    /**
     * Code of the message that refreshStatus posts to mHandler while the message is sending.
     */
    private final int CODE_PROGRESS=100;   
    Handler mHandler;
	public ChatImageViewSend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public ChatImageViewSend(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ChatImageViewSend(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		
		try {
			initView();
			// The handler is created after the views and is skipped if initView throws.
			initHandler();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void initView() {
		mTimeStamp = (TextView) findViewById(R.id.sendtxt_timestamp);
		mUserAvatar = (CircleImageView) findViewById(R.id.sendtxt_userhead);
		mUserAvatar.setOnClickListener(this);
		mImageContent = (ImageView) findViewById(R.id.sendimg_image);
		loadingBar = (ProgressBar) findViewById(R.id.sendimg_progressbar);
		loadingProgress = (TextView) findViewById(R.id.sendimg_progresstxt);
		
		mSendFailLogo = (ImageView) findViewById(R.id.sendtxt_status);
		mSendFailLogo.setOnClickListener(this);
		mImageContent.setOnClickListener(this);
	}

	private void initHandler() {
	      mHandler = new ImageSendHandler(this);
	}


	/**
	 * Binds an outgoing image message; the order is timestamp, thumbnail, status, avatar, and any
	 * exception stops the remaining steps.
	 */
	@Override
	public void setEmmessage(EMMessage mEmmessage) {
		try {
			this.mEmmessage = mEmmessage;
			// Disabled until showImageThumb draws an image body, so taps do nothing for other
			// bodies.
			mImageContent.setEnabled(false);
			// 显示时间戳
			long msgTime = this.mEmmessage.getMsgTime();
			// Hidden within 25,000 ms of a previous time of at least 1; otherwise formatted and
			// shown.
			if (Math.abs(msgTime - previousMsgTime) <= 25 * 1000
					&& previousMsgTime >= 1) {
				mTimeStamp.setVisibility(View.GONE);
			} else {
				mTimeStamp.setText(DateUtils
						.getTimestampString(new Date(msgTime)));
				mTimeStamp.setVisibility(View.VISIBLE);
			}
			// The thumbnail is drawn before refreshStatus so the image is present while the
			// spinner shows.
			showImageThumb( this.mEmmessage);

			refreshStatus();
			// 显示自己头像
			if (mAvatarBit == null || mAvatarBit.isRecycled()) {
				// Own avatar URL from preferences under "user_icon"; if it is empty the default
				// icon is drawn.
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
	 * Sets the spinner, the progress text and the failure icon from the message status.
	 */
	final void refreshStatus() {
		try {
			switch (mEmmessage.status) {

			// 正在发送
			case INPROGRESS:
			case CREATE:
				loadingBar.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
				// Shows the raw progress number with no unit; progress 40 displays as "40".
				loadingProgress.setText(""+mEmmessage.progress);
				// Each call in a sending state posts one CODE_PROGRESS message, including the call
				// made when a resend starts.
				mHandler.sendEmptyMessage(CODE_PROGRESS);
				mSendFailLogo.setVisibility(View.GONE);
				break;

			// 发送成功
			case SUCCESS:
				loadingBar.setVisibility(View.GONE);
				loadingProgress.setVisibility(View.GONE);
				mSendFailLogo.setVisibility(View.GONE);
				break;

			// 发送失败
			case FAIL:
				loadingBar.setVisibility(View.GONE);
				loadingProgress.setVisibility(View.GONE);
				mSendFailLogo.setVisibility(View.VISIBLE);
				break;

			// Other statuses leave the views as the previous binding set them.
			default:
				break;

			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示图片thumb
	 * 
	 * @param message
	 */

	private void showImageThumb(EMMessage message) {
		// For image bodies the local file is the source. The cache key is its thumbnail path, and
		// on a miss it is decoded within hximage_maxsize on each side (not doubled, unlike
		// received images) and cached.
		MessageBody mb = message.getBody();
		if (mb instanceof ImageMessageBody) {
			ImageMessageBody body = (ImageMessageBody) mb;
			String localPath = body.getLocalUrl();
			String thumbPath = ImagePaths.getThumbImagePath(localPath);
			Bitmap bitmap = BitmapMemoryCache.getInstance().get(thumbPath);
			if(bitmap==null||bitmap.isRecycled()){
				int maxSize = (int) getResources().getDimension(R.dimen.hximage_maxsize);
				bitmap =  ImageUtils.decodeScaleImage(localPath, maxSize, maxSize);
				BitmapMemoryCache.getInstance().put(thumbPath, bitmap);
			}
			mImageContent.setImageBitmap(bitmap);

			// Taps on the image work only after this line runs.
			mImageContent.setEnabled(true);
		} else {
			// 其他东西，这里不考虑
			mImageContent.setImageResource(R.drawable.default_image);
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
					// Offline resend attempts show a toast and return, and the message stays FAIL.
					if (!NetUtils.hasNetwork(getContext())) {
						if (mToast!=null) {
							mToast.cancel();
						}
						 mToast = Toast.makeText(getContext(),"网络无连接，好无奈呀",Toast.LENGTH_SHORT);
						 mToast.show();
						return;
					}
					// 重新发送
					mEmmessage.status = EMMessage.Status.CREATE;
					// The reset to CREATE makes refreshStatus show the spinner and post a progress
					// message before sending.
					refreshStatus();
					EMChatManager.getInstance().sendMessage(mEmmessage,
							new ImageSendCallback(this));
				}
				break;

			// Uses the sender's local copy; if that file is gone, the activity gets the secret and
			// remote URL instead.
			case R.id.sendimg_image:
				ImageMessageBody imgBody = (ImageMessageBody) mEmmessage.getBody();
				 String localPath = imgBody.getLocalUrl();
				 //查看大图
				 Intent intent = new Intent(getContext(), ShowBigImageActivity.class);
				 File file = new File(localPath);
				 if (file.exists()) {
					Uri uri = Uri.fromFile(file);
					intent.putExtra("uri", uri);
				 } else {
					 // The local full size pic does not exist yet.
					 // ShowBigImage needs to download it from the server
					 // first
					 String secret = ((ImageMessageBody) mEmmessage.getBody()).getSecret();
					 intent.putExtra("secret", secret);
					 intent.putExtra("remotepath", imgBody.getRemoteUrl());
				 }
				getContext().startActivity(intent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the neighbouring message's time for the timestamp check in setEmmessage.
	 */
	@Override
	public void setPreviousTime(long time) {
		previousMsgTime = time;
	}

}
