/*
 * Reads the two positions the chat screen stored as tags on the tip view, prefers the @ position
 * and scrolls there. If neither tag is set, the tip only hides.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.view.View;

import com.cyvirix.kzhuobusiness.R;

/** The tip goes to the message it tells of (the @ first, else the first unread) and hides. */
class GroupUnreadClickListener implements View.OnClickListener {
	final ChatActivity activity;

	GroupUnreadClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Object at = v.getTag(R.id.msgat_position), unread = v.getTag(R.id.msgunread_position);
		Object p = at != null ? at : unread;
		if (p != null)
			activity.listView.setSelection((Integer) p + activity.listView.getHeaderViewsCount());
		v.setVisibility(View.GONE);
	}
}
