/*
 * Counts the managers shown in the activity's adapter. It then either toasts that the list is full
 * or opens the person picker in manager mode for the slots left. The picker's answer comes back to
 * the activity under CODE_SETMANAGER.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import java.util.ArrayList;

/** "添加": picks members to make managers, up to the group's limit; the present managers are not offered. */
class AddManagerClickListener implements View.OnClickListener {
	final GroupMangerListActivity activity;

	AddManagerClickListener(GroupMangerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList<GroupMember> managers = new ArrayList<GroupMember>();
		if (activity.adapter != null && activity.adapter.getData() != null)
			managers.addAll(activity.adapter.getData());
		// With maxManager 5 and 3 managers shown, free is 2, and that number goes to the picker
		// along with the present managers.
		int free = activity.maxManager - managers.size();
		if (free <= 0) {
			ToastUtils.showToast("管理员已满");
			return;
		}
		activity.startActivityForResult(SelectPersonActivity.getLaunchIntent(activity, SelectPersonActivity.ListMode.MANAGER,
				free, managers, activity.groupHxId), GroupMangerListActivity.CODE_SETMANAGER);
	}
}
