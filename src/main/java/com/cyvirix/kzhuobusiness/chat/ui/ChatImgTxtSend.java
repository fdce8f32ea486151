/*
 * Chat row view for a message with content text, an optional title, an icon, an optional look
 * button and the sender's avatar and name. setEmmessage fills the content through ChatAtUtils. It
 * then uses the isclick and function_type attributes to decide whether the row is clickable,
 * whether the button shows, and which fallback icon to use. Taps on the row layout or on the
 * button both go to onClick, which hands an ImgTxtClickHandler for this view to ActionUtil.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.ChatAtUtils;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapLoadTask;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.ActionUtil;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;

import java.util.Date;

public class ChatImgTxtSend extends LinearLayout implements View.OnClickListener, ChatMessageView {
	EMMessage mEmmessage;
	private RelativeLayout send_imgtext_layout;
	private TextView titleView, contentView, lookBtnView;
	private ImageView iconView;
	private ChatNameView nameV;
	private ChatAvatarView avatarView;

	private AvatarNameHolder avatarNameHolder;

	private long previousMsgTime;
	private TextView timeStamp;
	private BitmapLoadTask iconLoadingTask;

	public ChatImgTxtSend(Context context) {
		super(context);
	}

	public ChatImgTxtSend(Context context, AttributeSet attrs) {
		super(context, attrs);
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

	private void initView() {
		timeStamp = (TextView) findViewById(R.id.chatimgtxt_timestamp);

		avatarView = (ChatAvatarView) findViewById(R.id.chatimgtxt_userhead);
		titleView = (TextView) findViewById(R.id.chatimgtxt_title);

		contentView = (TextView) findViewById(R.id.chatimgtxt_contenttxt);
		iconView = (ImageView) findViewById(R.id.chatimgtxt_icon);
		nameV = (ChatNameView) findViewById(R.id.chatimgtxt_name);
		lookBtnView = (TextView) findViewById(R.id.chatimgtxt_look);
		lookBtnView.setOnClickListener(this);

		avatarNameHolder = new AvatarNameHolder(avatarView, nameV);
		send_imgtext_layout = (RelativeLayout) findViewById(R.id.send_imgtext_layout);
		// The whole layout and the look button share one listener, so either tap runs the same
		// action.
		send_imgtext_layout.setOnClickListener(this);
	}

	@Override
	public void setEmmessage(EMMessage emmessage, GroupRole role) {
		try {
			mEmmessage = emmessage;
			ChatAtUtils.bindContent(contentView, mEmmessage);

			long msgTime = mEmmessage.getMsgTime();
			// The stamp is hidden only when a previous time has been set and lies within 25000 ms
			// of this message.
			boolean showTime = Math.abs(msgTime - previousMsgTime) > 25000 || previousMsgTime < 1;

			if (!showTime) {
				timeStamp.setVisibility(View.GONE);
			} else {
				timeStamp.setText(DateUtils.getTimestampString(new Date(msgTime)));
				timeStamp.setVisibility(View.VISIBLE);
			}

			boolean isclick = emmessage.getBooleanAttribute("isclick", false);
			// There are three outcomes. If isclick is true, the layout is clickable and has no
			// button. Otherwise, function_type 0 disables the layout and shows no button, and any
			// other function_type enables it and shows the button. A disabled layout delivers no
			// clicks, so in the middle case onClick cannot fire.
			if (isclick) {
				send_imgtext_layout.setEnabled(true);
				lookBtnView.setVisibility(View.GONE);
			} else {

				int function_type = emmessage.getIntAttribute("function_type", 0);
				if (function_type == 0) {
					send_imgtext_layout.setEnabled(false);
					lookBtnView.setVisibility(View.GONE);
				} else {
					send_imgtext_layout.setEnabled(true);
					lookBtnView.setVisibility(View.VISIBLE);
					String btnText = emmessage.getStringAttribute("btn_text", "");
					if (!TextUtils.isEmpty(btnText)) {
						lookBtnView.setText(btnText);
					} else {
						// Fallback label used when btn_text is missing or empty.
						lookBtnView.setText("查看详情");
					}
				}
			}

			String titleData = emmessage.getStringAttribute("title", null);
			if (!TextUtils.isEmpty(titleData)) {
				titleView.setVisibility(VISIBLE);
				titleView.setText(titleData);
			} else {
				titleView.setVisibility(View.GONE);
			}
			// The earlier icon load is cancelled before any new one starts, so its result cannot
			// replace this message's icon.
			TaskUtils.cancelTasks(true, iconLoadingTask);
			final String iconUrl = emmessage.getStringAttribute("icon", null);

			if (!TextUtils.isEmpty(iconUrl)) {
				iconView.setVisibility(View.VISIBLE);
				// Only clickable messages pass the default_shopcion drawable to the loader; others
				// pass null.
				if (isclick) {
					iconLoadingTask = ImageLoader.load(iconUrl, iconView, R.drawable.default_shopcion);
				} else {
					iconLoadingTask = ImageLoader.load(iconUrl, iconView, null);
				}

			} else {
				// With no icon URL, clickable messages still show default_shopcion, and others
				// hide the icon.
				if (isclick) {
					iconView.setVisibility(View.VISIBLE);
					iconView.setImageDrawable(getResources().getDrawable(R.drawable.default_shopcion));
				} else {
					iconView.setVisibility(View.GONE);
				}

			}

			// 绑定头像名字
			avatarNameHolder.bind(mEmmessage, role);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPreviousTime(long prevMsgTime) {
		previousMsgTime = prevMsgTime;
	}

	@Override
	public void onClick(View v) {
		try {
			// Failures while running the action are printed rather than propagated.
			ActionUtil.run(getContext(), new ImgTxtClickHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
