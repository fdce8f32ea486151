/*
 * Chat row for a text message sent by the current user. After inflation it finds its child
 * widgets. setEmmessage then binds one EMMessage: it draws the body with smileys, shows a
 * timestamp only when this message is far enough from the previous one, and sets the status
 * widgets. Each bind also loads the user's own avatar. Tapping the failed-status icon resends the
 * message and passes a TextSendCallback, which reports the outcome back to this view.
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

public class ChatTextViewSend extends LinearLayout implements View.OnClickListener,ChatItemView{

	private TextView mContentText;
	private ImageView mMsgStatus;
	private ProgressBar mProgressBar;
	private TextView mDelivered;
	private TextView mTimeStamp;
	/**
	 * The message currently bound. refreshStatus and onClick read its status, so setEmmessage must
	 * run before either.
	 */
	private EMMessage mEmmessage;
	/**
	 * Send time of the message above this one, in milliseconds. Values below 1 mean there is none.
	 */
	private long previousMsgTime;
	private CircleImageView mUserAvatar;
	/**
	 * Cached avatar, reused across binds while it is neither null nor recycled.
	 */
	private Bitmap mAvatarBit;
	private Toast mToast;
	private ChatUser mHxUserInfo;
	
	public ChatTextViewSend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChatTextViewSend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatTextViewSend(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		// Any exception from finding the children is printed and inflation still completes.
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void initView(){
		mTimeStamp = (TextView)findViewById(R.id.sendtxt_timestamp);
		mUserAvatar = (CircleImageView)findViewById(R.id.sendtxt_userhead);
		mUserAvatar.setOnClickListener(this);
		mContentText = (TextView)findViewById(R.id.sendtxt_content);
		mMsgStatus = (ImageView)findViewById(R.id.sendtxt_status);
		mProgressBar = (ProgressBar)findViewById(R.id.sendtxt_sending);
		mDelivered = (TextView)findViewById(R.id.sendtxt_delivered);
		//设置点击事件
		mContentText.setOnClickListener(this);
		mMsgStatus.setOnClickListener(this);
	}
	@Override
	public void setEmmessage(EMMessage emmessage) {
		try {
		this.mEmmessage=emmessage;
		//初始化发送消息，为文字消息
		MessageBody messageBody = mEmmessage.getBody();
		if(messageBody instanceof TextMessageBody){
			TextMessageBody txtBody = (TextMessageBody)messageBody;
			//表情过滤
			Spannable smiledText = SmileUtils.getSmiledText(getContext(),txtBody.getMessage());
			mContentText.setText(smiledText, TextView.BufferType.SPANNABLE);
		}else{
			mContentText.setText("消息类型不符");
		}
		//初始化时间戳
		long msgTime = mEmmessage.getMsgTime();
		// Worked example: with the previous message at 1,000,000 ms, a message at 1,030,000
		// differs by 30,000 > 25,000, so its time is shown. One at 1,020,000 hides it. A previous
		// time of 0 always shows it.
		if(Math.abs(msgTime-previousMsgTime)>25*1000 || previousMsgTime<1){
			mTimeStamp.setText(DateUtils.getTimestampString(new Date(msgTime)));
			mTimeStamp.setVisibility(View.VISIBLE);
		}else mTimeStamp.setVisibility(View.GONE);
		refreshStatus();
		//加载自身头像
		if(mAvatarBit==null || mAvatarBit.isRecycled()){
			// The avatar path comes from the "user_icon" preference. An empty path leaves the
			// bitmap null, and the default icon is used.
			String userIconPath = PrefsStore.getStringOrEmpty(getContext(), "user_icon");
			if(userIconPath!=null && userIconPath.length()>0){
				mAvatarBit=BitmapCache.getInstance().get(userIconPath);
			}
		}
		if(mAvatarBit==null || mAvatarBit.isRecycled())mUserAvatar.setImageResource(R.drawable.defaulticon);
		else mUserAvatar.setImageBitmap(mAvatarBit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void refreshStatus(){
		try {
			// CREATE and INPROGRESS show only the spinner. SUCCESS hides both widgets. FAIL shows
			// only the status icon, which is the tap target for resending.
			switch (mEmmessage.status) {
			case CREATE:
			case INPROGRESS:
				mProgressBar.setVisibility(View.VISIBLE);
				mMsgStatus.setVisibility(View.GONE);
				break;
			case SUCCESS:
				mMsgStatus.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
				break;
			case FAIL:
				mMsgStatus.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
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
				//启动个人主页面
				if(mHxUserInfo!=null && mHxUserInfo.userId!=null){
					Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(), mHxUserInfo.userId);
					getContext().startActivity(intent);
				}
				
				break;
			case R.id.sendtxt_status:
				// Taps count only while the message has failed. In any other state the icon is
				// hidden anyway, or the send is still in progress.
				if(mEmmessage.status==EMMessage.Status.FAIL){
					if(!NetUtils.hasNetwork(getContext())){
						// The previous toast is cancelled so that repeated taps do not queue
						// several toasts.
						if(mToast!=null)mToast.cancel();
						mToast=Toast.makeText(getContext(), "网络无连接，好无奈呀", Toast.LENGTH_SHORT);
						mToast.show();
					}else{
						// Setting CREATE and refreshing first shows the spinner at once, before
						// the SDK send starts.
						mEmmessage.status = EMMessage.Status.CREATE;
						refreshStatus();
						EMChatManager.getInstance().sendMessage(mEmmessage, new TextSendCallback(this));
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setPreviousTime(long previousTime) {
		this.previousMsgTime=previousTime;
	}

}
