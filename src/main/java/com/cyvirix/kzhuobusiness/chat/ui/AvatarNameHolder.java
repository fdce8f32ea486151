/*
 * Binds a row's avatar and name views, either of which may be null. The group member is looked up
 * only for group messages; one-to-one messages pass a null member to both views.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import com.cyvirix.group.model.GroupInfoStore;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.easemob.chat.EMMessage;

/** A row's avatar (if it shows one) and name, from the sender's membership of the group. */
public class AvatarNameHolder {
	private final ChatAvatarView avatarView;
	private final ChatNameView nameView;

	public AvatarNameHolder(ChatAvatarView avatarView, ChatNameView nameView) {
		this.avatarView = avatarView;
		this.nameView = nameView;
	}

	public void bind(EMMessage message, GroupRole role) {
		GroupMember member = message.getChatType() == EMMessage.ChatType.GroupChat
				? GroupInfoStore.getInstance().getMember(message.getFrom(), message.getTo()) : null;
		if (avatarView != null)
			avatarView.initAvatar(message, member, role);
		if (nameView != null)
			nameView.initName(message, member);
	}
}
