/*
 * Refreshes the message list each time the sliding menu closes, but only once the adapter has been
 * created.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import com.SlidingMenu.SlidingMenu;

/** The online list closed: the messages redraw (names may have come with it). */
class PlaybackCompletionListener implements SlidingMenu.OnClosedListener {
	final ChatActivity activity;

	PlaybackCompletionListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClosed() {
		if (activity.adapter != null)
			activity.adapter.refresh();
	}
}
