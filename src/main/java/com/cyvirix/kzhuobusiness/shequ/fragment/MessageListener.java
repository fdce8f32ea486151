/*
 * Serves as both the event listener and the Runnable, posting itself to the fragment's view;
 * events that arrive while the fragment has no view are dropped.
 */
package com.cyvirix.kzhuobusiness.shequ.fragment;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

/** A chat message arrived: the groups tab's tip is counted again, on the main thread. */
class MessageListener implements EMEventListener, Runnable {
	final CommunityFragment fragment;

	MessageListener(CommunityFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		if (fragment.getView() != null)
			fragment.getView().post(this);
	}

	@Override
	public void run() {
		fragment.refreshGroupTip();
	}
}
