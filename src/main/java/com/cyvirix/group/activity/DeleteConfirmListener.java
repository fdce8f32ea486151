/*
 * Closes the activity's confirm dialog, then hands the member fixed at construction to the
 * activity's fireOutMember.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.group.model.GroupMember;

/** The confirmed removal of a member from the group. */
class DeleteConfirmListener implements View.OnClickListener {
	final GroupMemberActivity activity;
	final GroupMember member;

	DeleteConfirmListener(GroupMemberActivity activity, GroupMember member) {
		this.activity = activity;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
		activity.fireOutMember(member);
	}
}
