/*
 * Pages through join requests for GroupRequestListActivity. Each task keeps the page number that
 * was current when it was built. done replaces or appends rows and advances activity.pageNo.
 * onPostExecute stops the list's refresh and load-more indicators.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.model.GroupRequest;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;

import java.util.List;

/** Loads one page of the group's join requests; page 1 replaces the list. */
class RobReceiveAction extends GroupTask<Integer, List<GroupRequest>> {
	final GroupRequestListActivity activity;
	final int pageNo;

	RobReceiveAction(GroupRequestListActivity activity) {
		super(activity);
		this.activity = activity;
		// The page is copied now, so a later change to activity.pageNo does not alter what this
		// task asks for or how done treats its result.
		pageNo = activity.pageNo;
	}

	@Override
	ApiResult<List<GroupRequest>> call() throws Exception {
		return group("requests", REQUESTS, "groupHxId", activity.groupHxId, "pageNo", String.valueOf(pageNo), "pageSize",
				String.valueOf(activity.pageSize));
	}

	@Override
	protected void onPostExecute(ApiResult<List<GroupRequest>> result) {
		// Both indicators stop for every result, success or not, before super.onPostExecute passes
		// the result on.
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		super.onPostExecute(result);
	}

	@Override
	void done(List<GroupRequest> list, ApiResult<List<GroupRequest>> result) {
		// Page 1, or the case of no adapter yet, starts a fresh RequestAdapter. Any other page
		// appends to the existing data.
		if (activity.adapter == null || pageNo == 1) {
			activity.adapter = activity.new RequestAdapter(list);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.getData().addAll(list);
			activity.adapter.notifyDataSetChanged();
		}
		// The page only advances when rows came back. For example, page 2 with 10 rows sets pageNo
		// to 3, but an empty page 2 leaves it at 2, so the next load asks for page 2 again.
		if (!list.isEmpty())
			activity.pageNo = pageNo + 1;
	}
}
