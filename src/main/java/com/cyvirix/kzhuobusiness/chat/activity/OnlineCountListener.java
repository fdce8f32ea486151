/*
 * Writes each new count into the online button's label, between fixed text and parentheses, so a
 * count of 3 ends the label in (3).
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import com.cyvirix.group.activity.GroupOnlineFragment;

/** The online list's count shows on the chat's button that opens it. */
class OnlineCountListener implements GroupOnlineFragment.CountChangeListener {
	final ChatActivity activity;

	OnlineCountListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCountChanged(int count) {
		activity.onlineNumV.setText("在线(" + count + ")");
	}
}
