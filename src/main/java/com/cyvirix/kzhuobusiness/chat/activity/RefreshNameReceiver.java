/*
 * Reacts to the broadcast by rereading the group from the group store with the activity's chat id,
 * for the title. It then redraws the message list so rows pick up new names.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupInfoStore;

/** Names changed ("chat_refreshname"): the title and the messages show them again. */
class RefreshNameReceiver extends BroadcastReceiver {
	final ChatActivity activity;

	RefreshNameReceiver(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		GroupInfo g = GroupInfoStore.getInstance().getGroup(activity.hxId);
		// If the store has no group for this id, the title stays as it was, but the list is still
		// refreshed.
		if (g != null)
			activity.mTitleView.setText(g.name);
		activity.adapter.refresh();
	}
}
