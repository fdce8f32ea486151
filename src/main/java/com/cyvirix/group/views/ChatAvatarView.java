/*
 * Shows the sender's avatar next to a chat message and responds to taps on it. initAvatar binds a
 * message. In a group chat it starts a load of the member's icon. In a single chat it loads a
 * bitmap directly and keeps it in mAvatarBit. A click looks the sender up in FriendCache and opens
 * that user's home page. A long click in a group chat, on anyone but the current user, shows an
 * operations popup. initAvatar has to run before either gesture, because both read the state it
 * sets.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.cyvirix.group.model.GroupIdHolder;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.model.FriendCache;
import com.cyvirix.kzhuobusiness.chat.model.HxUserInfo;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapLoadTask;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.UserSession;
import com.cyvirix.kzhuobusiness.views.CircleImageView;

public class ChatAvatarView extends CircleImageView implements View.OnClickListener, View.OnLongClickListener {
	private EMMessage message;
	private BitmapLoadTask avatarImageTask;
	GroupMember groupMemberInfo;
	private HxUserInfo singleChatUserInfo;
	private Bitmap mAvatarBit;
	private EMMessage.ChatType chatType;
	/**
	 * This is the viewer's own role in the group. It decides only whether the popup offers the
	 * attention entry, and it stays VISITOR until initAvatar sets it.
	 */
	private GroupRole ownrole=GroupRole.VISITOR;

	public ChatAvatarView(Context context) {
		super(context);
		this.context = context;
		setFocusable(true);
		setOnLongClickListener(this);
		setOnClickListener(this);
	}

	public ChatAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setFocusable(true);
		setOnLongClickListener(this);
		setOnClickListener(this);
	}


	public void initAvatar(EMMessage message, GroupMember memberInfo,GroupRole ownrole) {
		this.ownrole = ownrole;
		this.message = message;
		chatType = message.getChatType();
		if (chatType == EMMessage.ChatType.GroupChat) {
			groupMemberInfo = memberInfo;
			// The earlier load is passed to TaskUtils.cancelTasks and its reference is cleared
			// before a new one starts, so a reused view stops tracking the previous message's
			// image request.
			TaskUtils.cancelTasks(true, avatarImageTask);
			avatarImageTask = null;
			if (groupMemberInfo != null) {
				avatarImageTask = ImageLoader.load(groupMemberInfo.icon, this, R.drawable.avatar);
			} else {
				setImageResource(R.drawable.avatar);
			}
		} else {
			//单聊
			if (mAvatarBit == null || mAvatarBit.isRecycled()) {
				// A bitmap that is already held and not recycled is reused as it is, so the sender
				// lookup below runs only when there is none.
				singleChatUserInfo = FriendCache.getUserInfo(message.getFrom(), null);
				String icon_url = null;
				if (singleChatUserInfo != null && !TextUtils.isEmpty(singleChatUserInfo.avatarUrl)) {
					icon_url = singleChatUserInfo.avatarUrl;
				} else {
					// When there is no cached avatar URL, a message this user sent falls back to
					// the icon stored in the session. A received message keeps icon_url null and
					// ends up with the default avatar.
					if (message.direct == EMMessage.Direct.SEND) {
						//单聊发送的消息自己的头像
						icon_url = UserSession.getString(getContext(), "user_icon");
					}
				}
				if (!TextUtils.isEmpty(icon_url)) {
					mAvatarBit = ImageLoader.loadBitmap(icon_url);
				}
			}
			// This covers both a missing URL and a load that produced no bitmap, and either way
			// the placeholder avatar is shown.
			if (mAvatarBit == null || mAvatarBit.isRecycled()) {
				setImageResource(R.drawable.avatar);
			} else {
				setImageBitmap(mAvatarBit);
			}
		}

	}

	public void onClick(View v) {
		try {
			String from = message.getFrom();
			// The cached user info is reused only when it belongs to this sender. Otherwise it is
			// fetched again, which also fills it for group messages, where initAvatar never sets
			// it.
			if (singleChatUserInfo == null || !from.equals(singleChatUserInfo.hxUserId)) {
				singleChatUserInfo = FriendCache.getUserInfo(from, null);
			}
			if (singleChatUserInfo != null && !TextUtils.isEmpty(singleChatUserInfo.cyvirixUserId)) {
				// Users whose userType is 4 get no home-page navigation.
				if (singleChatUserInfo.userType == 4)
					return;
				Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(), singleChatUserInfo.cyvirixUserId);
				getContext().startActivity(intent);
			}
		} catch (Exception e) {
			// Any failure is printed and the click is ignored, including the null message left
			// when initAvatar was never called.
			e.printStackTrace();
		}
	}


	/**
	 * 显示popupWindow
	 */
	PopupWindow popupWindow;
	Context context;
	GroupIdHolder grouphxid;

	private void showPopupWindow(View view, GroupRole role) {
		grouphxid = new GroupIdHolder();
		// The window, its listeners and the visibility of the attention row are built once, on the
		// first long click, from ownrole at that moment. Later shows reuse them unchanged.
		if (popupWindow == null) {
			// 一个自定义的布局，作为显示的内容
			View contentView = View.inflate(context, R.layout.widow_groupoperation, null);
			View operationLineView=contentView.findViewById(R.id.operationline);

			TextView attentionView= (TextView) contentView.findViewById(R.id.groupopertation_attention);
			// Only managers and owners see the attention action and its divider line.
			if(ownrole!=null&&(ownrole==GroupRole.MANAGER||ownrole==GroupRole.OWNER))
			{
				operationLineView.setVisibility(View.VISIBLE);
				attentionView.setVisibility(View.VISIBLE);
			}
			else
			{
				operationLineView.setVisibility(View.GONE);
				attentionView.setVisibility(View.GONE);
			}

			// One listener, given this view, serves all four entries.
			GroupOperationListener onClickListener = new GroupOperationListener(this);
			View at = contentView.findViewById(R.id.groupopertation_at);
			at.setOnClickListener(onClickListener);
			View report = contentView.findViewById(R.id.groupopertation_report);
			report.setOnClickListener(onClickListener);
			View dashang = contentView.findViewById(R.id.groupopertation_dashang);
			dashang.setOnClickListener(onClickListener);
			attentionView.setOnClickListener(onClickListener);

			popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// 设置好参数之后再show
			popupWindow.setContentView(contentView);
			popupWindow.setOutsideTouchable(true);
			// A background drawable is set together with outside-touchable so that a touch outside
			// the window can dismiss it. Some platform versions ignore outside touches when the
			// window has no background.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		// A drop-down window normally sits under the anchor's bottom edge, and shifting it up by
		// twice the height moves it above the avatar. For example, a 48 px avatar gets yoff -96,
		// so the window's top sits 48 px above the avatar's top.
		popupWindow.showAsDropDown(view, 0, -view.getHeight() * 2);
	}

	public boolean onLongClick(View v) {
		// This needs a bound group message whose member is not the current user, so nobody gets
		// the popup on their own avatar.
		if (chatType != null && chatType == EMMessage.ChatType.GroupChat && groupMemberInfo != null && !groupMemberInfo.userhxid.equals(UserSession.getHxUserId())) {
			showPopupWindow(v, groupMemberInfo.role);
		}
		// Returning true consumes the long press in every case, so the normal click does not fire
		// as well.
		return true;
	}
}
