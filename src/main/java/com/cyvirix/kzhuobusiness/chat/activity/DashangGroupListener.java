/*
 * Starts the chat screen's inner ServerCallTask with "false", an empty string and the group id.
 * Using activity.new binds the task to this activity.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.view.View;

/** Confirmed: everyone online in the group is rewarded. */
class DashangGroupListener implements View.OnClickListener {
	final ChatActivity activity;

	DashangGroupListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.new ServerCallTask().execute("false", "", activity.hxId);
	}
}
