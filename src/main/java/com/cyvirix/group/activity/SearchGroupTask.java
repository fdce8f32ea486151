/*
 * Loads one page of groups for SearchGroupActivity, using the "search" action in search mode and
 * "recommend" otherwise. done caches each group in GroupInfoStore, replaces or appends the list,
 * advances the page, and switches load-more and the empty view on or off. The page number is fixed
 * when the task is built.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.adapter.GroupListAdapter;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupInfoStore;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;

import java.util.List;

/** One page of recommended groups, or of groups found by the query; page 1 replaces the list. */
class SearchGroupTask extends GroupTask<Integer, List<GroupInfo>> {
	final SearchGroupActivity activity;
	final boolean isSearchMode;
	final String query;
	final int pageNo;

	SearchGroupTask(SearchGroupActivity activity, boolean isSearchMode, String query) {
		super(activity);
		this.activity = activity;
		this.isSearchMode = isSearchMode;
		this.query = query;
		this.pageNo = activity.pageNo;
	}

	@Override
	ApiResult<List<GroupInfo>> call() throws Exception {
		// The query is sent in both modes.
		return group(isSearchMode ? "search" : "recommend", GROUPS, "query", query, "pageNo", String.valueOf(pageNo),
				"pageSize", String.valueOf(activity.pageSize));
	}

	@Override
	protected void onPostExecute(ApiResult<List<GroupInfo>> result) {
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		super.onPostExecute(result);
	}

	@Override
	void done(List<GroupInfo> groups, ApiResult<List<GroupInfo>> result) {
		// Caching every group lets GroupInfoStore.getGroup find groups that were only seen in a
		// search.
		for (GroupInfo g : groups)
			GroupInfoStore.getInstance().putGroup(g);
		if (pageNo == 1 || activity.adapter == null) {
			activity.adapter = new GroupListAdapter(activity, groups);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.getData().addAll(groups);
			activity.adapter.notifyDataSetChanged();
		}
		// Unlike the request list, the page always advances, even after an empty page.
		activity.pageNo = pageNo + 1;
		// Load-more stays on only after a full page. With a pageSize of 20, 20 rows keep it on and
		// 13 rows turn it off.
		activity.listView.setPullLoadEnable(groups.size() >= activity.pageSize);
		// The empty view depends on the whole adapter, not only on this page.
		activity.showEmpty(activity.adapter.getCount() == 0);
	}
}
