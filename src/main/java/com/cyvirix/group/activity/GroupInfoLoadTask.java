/*
 * Makes two calls in one background run. The info answer is published as progress, so the page's
 * title, count and role update on the main thread before the members arrive. Members are then
 * fetched and returned. An info answer without data only skips that update; the members call alone
 * decides done or failed.
 */
package com.cyvirix.group.activity;

import android.view.View;

import com.cyvirix.group.adapter.MemberAdapter;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupInfoStore;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;

import java.util.List;

/** Loads a group's page: its details (with the user's role now) first, then its members into the grid. */
class GroupInfoLoadTask extends GroupTask<GroupInfo, List<GroupMember>> {
	final GroupInfoActivity activity;
	final String hxId;

	GroupInfoLoadTask(GroupInfoActivity activity, String hxId) {
		super(activity);
		this.activity = activity;
		this.hxId = hxId;
	}

	@Override
	ApiResult<List<GroupMember>> call() throws Exception {
		ApiResult<GroupInfo> info = group("info", GroupInfo.class, "groupHxId", hxId);
		if (info.otherData != null)
			publishProgress(info.otherData);
		// Only the first page of 40 members is asked for.
		return group("members", MEMBERS, "groupHxId", hxId, "pageNo", "1", "pageSize", "40");
	}

	@Override
	protected void onProgressUpdate(GroupInfo... values) {
		GroupInfo g = values[0];
		GroupInfoStore.getInstance().putGroup(g);
		// When the user's role has changed, groupInfo is replaced before initRoleType runs, so
		// anything it reads from the activity is already current.
		if (g.role != activity.groupInfo.role) {
			activity.groupInfo = g;
			activity.initRoleType(g);
		}
		activity.groupInfo = g;
		activity.topbar.setTopbarTitle(g.name, null);
		activity.memberNumV.setText("群成员(" + g.currentmember + ")");
	}

	@Override
	void done(List<GroupMember> members, ApiResult<List<GroupMember>> result) {
		GroupInfoStore.getInstance().setMembers(hxId, members);
		// Progress updates reach the main thread before the result, so groupInfo here already
		// holds the fresh role; visitors get false.
		activity.memberAdapter = new MemberAdapter(members, activity.groupInfo.role != GroupRole.VISITOR, activity);
		activity.gridView.setAdapter(activity.memberAdapter);
		activity.gridView.setVisibility(View.VISIBLE);
	}
}
