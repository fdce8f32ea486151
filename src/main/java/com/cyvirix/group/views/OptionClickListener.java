/*
 * Forwards a click on an option in an online member's row to the row's listener, together with
 * that row's member.
 */
package com.cyvirix.group.views;

import android.view.View;
import android.widget.AdapterView;

/** An option under an online member's row goes to the row's listener with the member. */
class OptionClickListener implements AdapterView.OnItemClickListener {
	final GroupOnlineItemView itemView;

	OptionClickListener(GroupOnlineItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a listener the click is ignored. Position and id are not read, so every option
		// passes the same member.
		if (itemView.itemClickL != null)
			itemView.itemClickL.onClick(view, itemView.memberData);
	}
}
