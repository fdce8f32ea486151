/*
 * Runs initGroupMsgTip once. Global layout fires on every layout pass, so the listener removes
 * itself before calling; this keeps the tip from being rebuilt again and again.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.view.ViewTreeObserver;

/** Once the messages are laid out, the group's unread and @-me tip is worked out. */
class ChatLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ChatActivity activity;

	ChatLayoutListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.initGroupMsgTip();
	}
}
