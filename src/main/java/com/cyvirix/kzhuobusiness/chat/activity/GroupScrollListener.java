/*
 * Watches the chat list's scrolling and hides the unread tip once the top of the list reaches the
 * earlier of the two positions. For example, atPosition 5 and unreadPosition 12 hide it once row 5
 * or any row above it is the first visible. Both positions are fixed when the listener is made.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.view.View;
import android.widget.AbsListView;

/** Scrolled up to the message the tip tells of: the tip hides. */
class GroupScrollListener implements AbsListView.OnScrollListener {
	final ChatActivity activity;
	final int atPosition, unreadPosition;

	GroupScrollListener(ChatActivity activity, int atPosition, int unreadPosition) {
		this.activity = activity;
		this.atPosition = atPosition;
		this.unreadPosition = unreadPosition;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		if (first <= Math.min(atPosition, unreadPosition))
			activity.mGroupUnreadTipV.setVisibility(View.GONE);
	}
}
