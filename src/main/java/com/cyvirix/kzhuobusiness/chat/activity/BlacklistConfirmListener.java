/*
 * Closes the shared confirm dialog first, then hands the member to the chat screen's addBalck,
 * which does the blacklisting. The member is fixed when the listener is made.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.view.View;

import com.cyvirix.group.model.GroupMember;

/** The confirmed blacklisting of a member of the group chat. */
class BlacklistConfirmListener implements View.OnClickListener {
	final ChatActivity activity;
	final GroupMember member;

	BlacklistConfirmListener(ChatActivity activity, GroupMember member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
		activity.addBalck(member);
	}
}
