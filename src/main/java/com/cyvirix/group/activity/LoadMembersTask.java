/*
 * Serves two screens from one request. Exactly one of grid and picker is set, depending on the
 * constructor used, and done branches on that. Page number and size are copied from the screen
 * when the task is built. Page 1, or a screen without an adapter, gets a new adapter; later pages
 * are appended, and the screen's page number advances only when the page had members.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.adapter.MemberAdapter;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;

import java.util.ArrayList;
import java.util.List;

/** One page of a group's members: for the member grid, or for the person picker (page 1 replaces the list). */
class LoadMembersTask<P> extends GroupTask<P, List<GroupMember>> {
	final GroupMemberActivity grid;
	final SelectPersonActivity picker;
	final String groupHxId;
	final int pageNo, pageSize;

	LoadMembersTask(GroupMemberActivity activity) {
		super(activity);
		grid = activity;
		picker = null;
		groupHxId = activity.groupInfo.grouphxid;
		pageNo = activity.pageNo;
		pageSize = activity.pageSize;
	}

	LoadMembersTask(SelectPersonActivity activity) {
		super(activity);
		grid = null;
		picker = activity;
		groupHxId = activity.groupHxId;
		pageNo = activity.pageNo;
		pageSize = activity.pageSize;
	}

	@Override
	ApiResult<List<GroupMember>> call() throws Exception {
		return group("members", MEMBERS, "groupHxId", groupHxId, "pageNo", String.valueOf(pageNo), "pageSize",
				String.valueOf(pageSize));
	}

	@Override
	protected void onPostExecute(ApiResult<List<GroupMember>> result) {
		if (picker != null) {
			picker.listView.stopRefresh();
			picker.listView.stopLoadMore();
		}
		super.onPostExecute(result);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	void done(List<GroupMember> members, ApiResult<List<GroupMember>> result) {
		if (grid != null) {
			if (grid.adapter == null || pageNo == 1) {
				GroupRole role = grid.groupInfo.role;
				// Every role except VISITOR gets true, as in GroupInfoLoadTask.
				grid.adapter = new MemberAdapter(members, role != GroupRole.VISITOR, grid);
				grid.gridView.setAdapter(grid.adapter);
			} else {
				// The grid's own list is extended in place.
				grid.adapter.getData().addAll(members);
				grid.adapter.notifyDataSetChanged();
			}
			if (!members.isEmpty())
				grid.pageNo = pageNo + 1;
		} else {
			if (picker.adapter == null || pageNo == 1) {
				picker.adapter = picker.new PersonAdapter<GroupMember>(members, picker.singleSelect);
				picker.listView.setAdapter(picker.adapter);
			} else {
				// The picker instead gets a new list of its current rows plus this page through
				// setData. Raw types let the members join a list whose element type is not known
				// here.
				List all = new ArrayList(picker.adapter.getData());
				all.addAll(members);
				picker.adapter.setData(all);
				picker.adapter.notifyDataSetChanged();
			}
			if (!members.isEmpty())
				picker.pageNo = pageNo + 1;
		}
	}
}
