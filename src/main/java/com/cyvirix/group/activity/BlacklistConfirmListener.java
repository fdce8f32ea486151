/*
 * Closes the fragment's dialog, then hands the member fixed at construction to the fragment to
 * blacklist.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.group.model.GroupMember;

/** The confirmed blacklisting of an online member. */
class BlacklistConfirmListener implements View.OnClickListener {
	final GroupOnlineFragment fragment;
	final GroupMember member;

	BlacklistConfirmListener(GroupOnlineFragment fragment, GroupMember member) {
		this.fragment = fragment;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissDialog();
		fragment.blacklistMember(member);
	}
}
