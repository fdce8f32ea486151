/*
 * Copies the activity's page number when the task is built, so the request and the later merge use
 * the same page even if the activity's number changes meanwhile.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;

import java.util.List;

/** One page of the group's blacklist; page 1 replaces the list. */
class LoadBlackListTask extends GroupTask<Integer, List<GroupMember>> {
	final BlacklistActivity activity;
	final int pageNo;

	LoadBlackListTask(BlacklistActivity activity) {
		super(activity);
		this.activity = activity;
		pageNo = activity.pageNo;
	}

	@Override
	ApiResult<List<GroupMember>> call() throws Exception {
		return group("blacklist", MEMBERS, "groupHxId", activity.groupHxId, "pageNo", String.valueOf(pageNo), "pageSize",
				String.valueOf(activity.pageSize));
	}

	@Override
	protected void onPostExecute(ApiResult<List<GroupMember>> result) {
		// Both the refresh and load-more indicators stop before dispatch, whichever one started
		// the load, and on failure too.
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		super.onPostExecute(result);
	}

	@Override
	void done(List<GroupMember> list, ApiResult<List<GroupMember>> result) {
		if (activity.adapter == null || pageNo == 1) {
			activity.adapter = activity.new BlacklistAdapter(list);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.getData().addAll(list);
			activity.adapter.notifyDataSetChanged();
		}
		// The page advances only when rows came back: page 2 with rows sets the next to 3, while
		// an empty page leaves it at 2.
		if (!list.isEmpty())
			activity.pageNo = pageNo + 1;
	}
}
