package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the chat SDK's EMConversation: the messages with one account or group that are loaded
 * from the device's store, the latest last, and the count of unread ones.
 */
public class EMConversation {
	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private final String user;
	private final boolean group;
	final List<EMMessage> messages = new ArrayList<EMMessage>();
	int unread;

	EMConversation(String user, boolean group) {
		this.user = user;
		this.group = group;
	}

	public EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public EMMessage getMessage(String msgId) {
		for (EMMessage m : messages)
			if (m.msgId != null && m.msgId.equals(msgId))
				return m;
		return null;
	}

	public int getMessagePosition(EMMessage message) {
		return messages.indexOf(message);
	}

	public int getMsgCount() {
		return messages.size();
	}

	public int getUnreadMsgCount() {
		return unread;
	}

	public void resetUnreadMsgCount() {
		unread = 0;
		EMChatManager.getInstance().markRead(user);
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	/** Adds the message (once) and stores it. */
	public void addMessage(EMMessage message) {
		if (getMessage(message.msgId) == null)
			messages.add(message);
		EMChatManager.getInstance().save(message, 0);
	}

	/** Loads up to pageSize stored messages older than startMsgId (the latest when null) in front of the loaded ones. */
	public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		List<EMMessage> page = EMChatManager.getInstance().history(user, startMsgId, pageSize);
		messages.addAll(0, page);
		return page;
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		return loadMoreMsgFromDB(startMsgId, pageSize);
	}

	public String getUserName() {
		return user;
	}

	public boolean isGroup() {
		return group;
	}
}
