/*
 * Keeps only incoming messages that belong to this chat. On the main thread it clears the unread
 * count, refreshes the list and scrolls to the last row.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;

/** A message of this chat arrived: it shows (read) at the bottom. */
class NewMessageListener implements EMEventListener {
	final ChatActivity activity;

	NewMessageListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		final EMMessage m = (EMMessage) event.getData();
		// A single chat is matched by the sender and a group by the recipient, so a group message
		// to G matches only when hxId is G.
		String chat = m.getChatType() == EMMessage.ChatType.Chat ? m.getFrom() : m.getTo();
		if (!activity.hxId.equals(chat))
			return;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.conversation.resetUnreadMsgCount();
				activity.adapter.refresh();
				activity.listView.setSelection(activity.listView.getCount() - 1);
			}
		});
	}
}
