package com.easemob.chat;

/** Stands in for the chat SDK's OnMessageNotifyListener: the texts of a new-message notification. */
public interface OnMessageNotifyListener {
	String onNewMessageNotify(EMMessage message);

	String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

	String onSetNotificationTitle(EMMessage message);

	int onSetSmallIcon(EMMessage message);
}
