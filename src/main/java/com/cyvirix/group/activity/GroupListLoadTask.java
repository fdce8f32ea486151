/*
 * Fetches myGroups with no extra parameters. The refresh indicator stops before GroupTask's
 * dispatch, so it stops on failure too. On success the groups go to GroupInfoStore and the
 * adapter, and the fragment sorts them again.
 */
package com.cyvirix.group.activity;

import android.graphics.Color;

import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupInfoStore;
import com.cyvirix.kubang.data.redtip.GroupRedTipType;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/** Loads the user's groups into the store and the list; the join requests waiting become the red tips. */
class GroupListLoadTask extends GroupTask<ApiResult<List<GroupInfo>>, List<GroupInfo>> {
	final GroupListFragment fragment;
	final boolean isFresh;

	GroupListLoadTask(GroupListFragment fragment, boolean isFresh) {
		super(fragment.getActivity());
		this.fragment = fragment;
		this.isFresh = isFresh;
	}

	@Override
	ApiResult<List<GroupInfo>> call() throws Exception {
		return group("myGroups", GROUPS);
	}

	@Override
	protected void onPostExecute(ApiResult<List<GroupInfo>> result) {
		fragment.listView.stopRefresh();
		super.onPostExecute(result);
	}

	@Override
	void done(List<GroupInfo> groups, ApiResult<List<GroupInfo>> result) {
		GroupInfoStore.getInstance().setGroups(groups);
		// requests is an extra attribute of the answer holding one number per id. For example,
		// {"g1":3} calls setOwnTipNum(3, "g1"), and optInt gives 0 for a value that is not a
		// number. When the attribute is absent, no tips are touched.
		JSONObject requests = (JSONObject) result.getAttr("requests");
		if (requests != null)
			for (Iterator<String> k = requests.keys(); k.hasNext();) {
				String id = k.next();
				GroupRedTipType.GROUPREQUEST.setOwnTipNum(requests.optInt(id), id);
			}
		fragment.listView.setBackgroundColor(Color.WHITE);
		fragment.adapter.setData(groups);
		fragment.sortGroups();
	}
}
