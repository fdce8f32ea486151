/*
 * Demotes one manager. The request and the row update both go through the ManagerListAdapter that
 * started the task.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;

import org.json.JSONObject;

/** Makes a manager a plain member again; the row goes. */
class RemoveManagerTask extends GroupTask<String, JSONObject> {
	final GroupMangerListActivity.ManagerListAdapter adapter;
	final GroupMember member;

	RemoveManagerTask(GroupMangerListActivity.ManagerListAdapter adapter, GroupMember member) {
		// The adapter's activity is the task's host, so the constructor needs nothing but the
		// adapter and the member.
		super(adapter.activity);
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	ApiResult<JSONObject> call() throws Exception {
		// groupHxId comes from the adapter's activity; targetUserId is the member's userid.
		return group("removeManager", null, "groupHxId", adapter.activity.groupHxId, "targetUserId", member.userid);
	}

	@Override
	void done(JSONObject data, ApiResult<JSONObject> result) {
		// Drops the demoted member from this adapter and redraws.
		adapter.removeItem(member);
		adapter.notifyDataSetChanged();
	}
}
