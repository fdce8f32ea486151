/*
 * Binds a system push message: timestamp, emoji-rendered body text, the sender's avatar and
 * nickname from the user cache, and an action button shown when function_type is non-zero.
 * setPreviousTime does nothing, so every system row shows its timestamp. Tapping the action button
 * passes the bound message to ChatItemHolder.handleFunctionMsgClick.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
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
import com.cyvirix.kzhuobusiness.chat.cache.ChatUser;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUserCache;
import com.cyvirix.kzhuobusiness.chat.utils.SmileUtils;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.views.CircleImageView;

import java.util.Date;

/**
 * 系统推送信息视图（通用）
 */
public class ChatSystemMsgView extends LinearLayout implements View.OnClickListener, ChatItemView{
	private EMMessage mEmmsage;
	private TextView mUserName;
	private TextView mContentText;
	private TextView mTimeStamp;
	private View mDividerView;
	private TextView mActionBtn;
	private CircleImageView mAvatarView;
	private Bitmap mAvatarBit;
	
	public ChatSystemMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatSystemMsgView(Context context) {
		super(context);
	}	
	@Override
	public void setEmmessage(EMMessage message) {
		try {
			// A null message leaves every view as it was after the previous bind.
			if(message != null){
				mEmmsage = message;
				mTimeStamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
				String contentMsg = null;
						
				MessageBody body = message.getBody();
				if(body instanceof TextMessageBody){
					contentMsg = ((TextMessageBody) body).getMessage();
	            }else{
	            	// A non-text body shows a fixed notice in place of its content, and that
	            	// notice still goes through SmileUtils.
	            	contentMsg = "不支持的格式，请更新最新版本";
	            }
				Spannable span = SmileUtils.getSmiledText(getContext(), contentMsg);
				mContentText.setText(span);
				
				// The button and divider are shown or hidden together, based only on whether
				// function_type is non-zero.
				int functionType = message.getIntAttribute(ChatItemHolder.KEY_FUNCTION, 0);
				if(functionType == 0){
					mActionBtn.setVisibility(View.GONE);
					mDividerView.setVisibility(View.GONE);
				}else{
					mActionBtn.setVisibility(View.VISIBLE);
					mDividerView.setVisibility(View.VISIBLE);
					String actionBtnText = message.getStringAttribute("btn_text", null);
					// Without btn_text the button keeps the text it already had, from the layout
					// or from an earlier message bound to this reused view.
					if(actionBtnText != null){
						mActionBtn.setText(actionBtnText);
					}
				}
				// The nickname is refreshed together with the avatar lookup, which runs on every
				// bind since the held bitmap is dropped first.
				mAvatarBit = null;
				if (mAvatarBit == null || mAvatarBit.isRecycled()) {
					ChatUser  mHxUserInfo = ChatUserCache.getCachedUser(mEmmsage.getFrom());

					if (mHxUserInfo != null && mHxUserInfo.avatarUrl != null
							&& mHxUserInfo.avatarUrl.length() > 0) {
						mAvatarBit = BitmapCache.getInstance().get(
								mHxUserInfo.avatarUrl);
					}
					// The nickname works the same way: only a non-empty cached nickname replaces
					// it, otherwise the previous text stays.
					if(mHxUserInfo != null && mHxUserInfo.nickname != null && mHxUserInfo.nickname.length() > 0){
						mUserName.setText(mHxUserInfo.nickname);
					}
				}
				if(mAvatarBit != null && !mAvatarBit.isRecycled()){
					mAvatarView.setImageBitmap(mAvatarBit);
				}else{
					// Unlike the other rows, the fallback avatar here is avatar_system.
					mAvatarView.setImageResource(R.drawable.avatar_system);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void setPreviousTime(long pretime) {
		

	}

	/**
	 * initView runs after inflation; if a lookup fails, fields stay null and setEmmessage later
	 * fails inside its catch.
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
		mUserName = (TextView) findViewById(R.id.sysmsg_name);
		mContentText = (TextView) findViewById(R.id.sysmsg_content);
		mTimeStamp = (TextView) findViewById(R.id.sysmsg_timestamp);
		mDividerView = findViewById(R.id.sysmsg_divider);
		mActionBtn = (TextView) findViewById(R.id.sysmsg_actionbtn);
		mAvatarView = (CircleImageView) findViewById(R.id.sysmsg_avatar);
		// The action button is the only view given a click listener here.
		mActionBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			ChatItemHolder.handleFunctionMsgClick(getContext(), mEmmsage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
