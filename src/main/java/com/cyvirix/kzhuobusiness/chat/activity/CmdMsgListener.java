/*
 * Reloads the group's online list on any event this listener receives. The work is posted to the
 * main thread because the fragment's views may only be touched there.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

/** A command message of the group (someone came or went): the online list loads again. */
class CmdMsgListener implements EMEventListener {
	final ChatActivity activity;

	CmdMsgListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.groupOnlineFragment.loadMembers();
			}
		});
	}
}
