/*
 * Shows one received text chat message as a row: the body rendered as HTML, an optional timestamp,
 * and an avatar loaded from the message's "icon" attribute. The child views are looked up once in
 * onFinishInflate, so the class works only when inflated from a layout holding the chatrob ids.
 * setPreviousTime should be called before setEmmessage, because the timestamp decision reads the
 * stored time, which starts at 0. A click anywhere on the row runs a RobReceiveAction.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapLoadTask;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.ActionUtil;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.views.CircleImageView;

import java.util.Date;

public class ChatRobViewReceive extends LinearLayout implements View.OnClickListener,ChatMessageView {
	
	private BitmapLoadTask imgTask;
	private TextView mTimeStamp;
	private CircleImageView mUserAvatar;
	private TextView mContentText;
	private long previousMsgTime;
	EMMessage mEmmessage;
	
	public ChatRobViewReceive(Context context) {
		super(context);
	}
	
	public ChatRobViewReceive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ChatRobViewReceive(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
		mTimeStamp = (TextView) findViewById(R.id.chatrob_timestamp);
		mUserAvatar = (CircleImageView) findViewById(R.id.chatrob_avatar);
		mUserAvatar.setOnClickListener(this);
		// The row and the avatar share one listener, and onClick never checks the view id, so both
		// taps run the same action.
		this.setOnClickListener(this);
		mContentText = (TextView) findViewById(R.id.chatrob_content);
	}
	
	public void setEmmessage(EMMessage emmessage, GroupRole groupRole){
		try {
			this.mEmmessage = emmessage;
			MessageBody body = mEmmessage.getBody();
			if (body instanceof TextMessageBody) {
				String temp = ((TextMessageBody)body).getMessage();
				// Appending "" turns a null message into the text "null" rather than passing null
				// to Html.fromHtml.
				Spanned sp = Html.fromHtml(temp+"");
				mContentText.setText(sp, TextView.BufferType.SPANNABLE);}  
			else {
				mContentText.setText("消息类型不符");
			}

			long curDate = mEmmessage.getMsgTime();
			// 显示时间戳
			if (Math.abs(curDate - previousMsgTime) > 25000 || previousMsgTime < 1) {
				mTimeStamp.setText(DateUtils.getTimestampString(new Date(mEmmessage
						.getMsgTime())));
				mTimeStamp.setVisibility(View.VISIBLE);
			} else {
				mTimeStamp.setVisibility(View.GONE);
			}
			
			// A message without an "icon" attribute yields "", which is passed on to ImageLoader.
			String icon = mEmmessage.getStringAttribute("icon","");
		
			// Rows are rebound to new messages, so the avatar task from the previous bind is
			// handed to cancelTasks before a new load replaces imgTask.
			TaskUtils.cancelTasks(true, new AsyncTask[]{imgTask});
			
			imgTask = ImageLoader.load(icon, mUserAvatar, R.drawable.default_avatar);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setPreviousTime(long previousTime){
		this.previousMsgTime = previousTime;
	}

	@Override
	public void onClick(View v) {
		try {
			ActionUtil.run(getContext(), new RobReceiveAction(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
