/*
 * Fetches the group list from the server's myGroups call off the main thread, optionally behind a
 * progress dialog. On code "000" the list is stored in GroupInfoStore, handed to the fragment's
 * adapter and sorted, and the empty view is toggled. Any other code, including "999" from an
 * exception, only shows the server message.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.os.AsyncTask;
import android.view.View;

import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupInfoStore;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Loads the user's groups to share into; none shows the empty view. */
class GroupLoadTask extends AsyncTask<String, ApiResult<List<GroupInfo>>, ApiResult<List<GroupInfo>>> {
	final ShardGroupListFragment fragment;
	final boolean showDialog;

	GroupLoadTask(ShardGroupListFragment fragment, boolean showDialog) {
		this.fragment = fragment;
		this.showDialog = showDialog;
	}

	@Override
	protected void onPreExecute() {
		if (showDialog)
			fragment.showProgress("", null);
	}

	@Override
	protected ApiResult<List<GroupInfo>> doInBackground(String... params) {
		try {
			return JsonRequestFactory.call("group", "myGroups", new TypeToken<List<GroupInfo>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			ApiResult<List<GroupInfo>> r = new ApiResult<List<GroupInfo>>();
			r.code = "999";
			return r;
		}
	}

	@Override
	protected void onPostExecute(ApiResult<List<GroupInfo>> result) {
		// The progress dialog and the list refresh end on every outcome, so neither stays on
		// screen after a failure.
		fragment.dismissProgress();
		fragment.listView.stopRefresh();
		if (!"000".equals(result.code)) {
			TaskUtils.showCodeMessage(fragment.getActivity(), result.code, result.msg);
			return;
		}
		GroupInfoStore.getInstance().setGroups(result.otherData);
		fragment.groupAdapter.setData(result.otherData);
		// sortGroups runs after setData, so it sorts the list that was just handed over.
		fragment.sortGroups();
		fragment.emptyLayout.setVisibility(result.otherData.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
