/*
 * Hides the keyboard when the sliding menu opens, then loads the online list only if it has no
 * members yet, so reopening does not reload it.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import com.SlidingMenu.SlidingMenu;

/** The online list opened: it is loaded, the first time. */
class ProgressHandler implements SlidingMenu.OnOpenedListener {
	final ChatActivity activity;

	ProgressHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpened() {
		activity.hideKeyboard();
		if (!activity.groupOnlineFragment.hasMembers())
			activity.groupOnlineFragment.loadMembers();
	}
}
