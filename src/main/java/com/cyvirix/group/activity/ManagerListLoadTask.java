/*
 * Loads the manager list for GroupMangerListActivity. call sends the group's groupHxId. done
 * stores the server's manager limit on the activity, writes the count into the header and puts the
 * managers into a new ManagerListAdapter.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;

import java.util.List;

/** Loads the group's managers; the server also says how many it may have ("maxManager"). */
class ManagerListLoadTask extends GroupTask<Integer, List<GroupMember>> {
	final GroupMangerListActivity activity;

	ManagerListLoadTask(GroupMangerListActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	ApiResult<List<GroupMember>> call() throws Exception {
		return group("managers", MEMBERS, "groupHxId", activity.groupHxId);
	}

	@Override
	void done(List<GroupMember> managers, ApiResult<List<GroupMember>> result) {
		Object max = result.getAttr("maxManager");
		// When the "maxManager" attribute is missing or is not an Integer, the limit falls back to
		// 0.
		activity.maxManager = max instanceof Integer ? (Integer) max : 0;
		// For example, 2 managers with a limit of 5 give the header "现有管理员(2/5)".
		activity.headV.setText("现有管理员(" + managers.size() + "/" + activity.maxManager + ")");
		activity.adapter = activity.new ManagerListAdapter(managers);
		activity.listView.setAdapter(activity.adapter);
	}
}
