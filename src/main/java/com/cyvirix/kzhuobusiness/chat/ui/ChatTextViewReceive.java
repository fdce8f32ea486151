/*
 * Binds a received plain-text message: an emoji-rendered body, a timestamp hidden when the
 * previous message is close in time, and the sender's avatar from the user and bitmap caches. The
 * sender's cached profile found during binding is kept, so a tap on the avatar can open that
 * person's home page. ChatItemHolder must call setPreviousTime before setEmmessage for the
 * timestamp rule to compare against the right message.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUser;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUserCache;
import com.cyvirix.kzhuobusiness.chat.utils.SmileUtils;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.views.CircleImageView;

import java.util.Date;

/**
 * 跨品会接受文字消息
 */
public class ChatTextViewReceive extends LinearLayout implements View.OnClickListener, ChatItemView{
	private EMMessage mEmmessage;
	private TextView		mTimeStamp;
	private CircleImageView mUserAvatar;
	private TextView mContentText;

	/**
	 * Previous message time in milliseconds; -1 or 0 always shows the timestamp because the check
	 * requires a value of at least 1.
	 */
	private long previousMsgTime;
	private Bitmap mAvatarBit;
	/**
	 * 保存当前好友的信息
	 */
	private ChatUser mHxUserInfo;

	public ChatTextViewReceive(Context context, AttributeSet attrs,
							   int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChatTextViewReceive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatTextViewReceive(Context context) {
		super(context);
	}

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
		mTimeStamp = (TextView) findViewById(R.id.chatxt_timestamp);
		mUserAvatar = (CircleImageView) findViewById(R.id.chatxt_userhead);
		// The avatar, not the text bubble, is the tap target for opening the sender's profile.
		mUserAvatar.setOnClickListener(this);
		mContentText = (TextView) findViewById(R.id.chatxt_content);
	}

	@Override
	public void setEmmessage(EMMessage message) {
		try {
			mEmmessage = message;
			MessageBody body = mEmmessage.getBody();
			if(body instanceof TextMessageBody){
            	TextMessageBody  txtMsgBody = ((TextMessageBody) body);
            	Spannable span = SmileUtils.getSmiledText(getContext(), txtMsgBody.getMessage());
            	mContentText.setText(span, TextView.BufferType.SPANNABLE);
            }else{
            	// A non-text body gets a fixed notice instead of its content.
            	mContentText.setText("消息类型不符");
            }
            // Example: a previous message at 60000 ms and this one at 90000 ms differ by 30000,
            // above 25000, so the stamp shows; a previous time of 70000 would hide it.
            long msgTime = mEmmessage.getMsgTime();
            // hide the timestamp when a previous message exists within 25 seconds
            if (Math.abs(msgTime - previousMsgTime) <= (25 * 1000) && previousMsgTime >= 1) {
                mTimeStamp.setVisibility(View.GONE);
            }else{
            	mTimeStamp.setText(DateUtils.getTimestampString(new Date(msgTime)));
            	mTimeStamp.setVisibility(View.VISIBLE);
            }

			// The held bitmap is dropped on every bind, so the avatar and mHxUserInfo
			// follow a new sender on reuse.
			mAvatarBit = null;
			if (mAvatarBit == null || mAvatarBit.isRecycled()) {
				// The profile is kept in the field for onClick; if the sender is not cached it
				// becomes null and taps on the avatar do nothing.
				mHxUserInfo = ChatUserCache.getCachedUser(mEmmessage.getFrom());

				if (mHxUserInfo != null && mHxUserInfo.avatarUrl != null
						&& mHxUserInfo.avatarUrl.length() > 0) {
					mAvatarBit = BitmapCache.getInstance().get(
							mHxUserInfo.avatarUrl);
				}
			}
			if(mAvatarBit != null && !mAvatarBit.isRecycled()){
				mUserAvatar.setImageBitmap(mAvatarBit);
			}else{
				mUserAvatar.setImageResource(R.drawable.defaulticon);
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
			// Nothing opens when no profile was cached for the sender or the profile has no
			// userId.
			if(mHxUserInfo != null && mHxUserInfo.userId != null){
				Intent mIntent = PersonalHomePageActivity.getLaunchIntent(getContext(), mHxUserInfo.userId);
				getContext().startActivity(mIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
