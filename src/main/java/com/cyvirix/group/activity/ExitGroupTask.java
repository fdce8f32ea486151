/*
 * Shows a progress dialog before the exit call and closes it in onPostExecute before GroupTask's
 * dispatch, so it also closes on failure. On success it flags the group list for reload. It
 * finishes the open chat only when that chat is with this group, then finishes the info page.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kzhuobusiness.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import org.json.JSONObject;

/** Leaves the group: the group list reloads, and the group's page and chat close. */
class ExitGroupTask extends GroupTask<String, JSONObject> {
	final GroupInfoActivity activity;

	ExitGroupTask(GroupInfoActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("", null);
	}

	@Override
	ApiResult<JSONObject> call() throws Exception {
		return group("exit", null, "groupHxId", activity.groupInfo.grouphxid);
	}

	@Override
	protected void onPostExecute(ApiResult<JSONObject> result) {
		activity.dismissProgressDialog();
		super.onPostExecute(result);
	}

	@Override
	void done(JSONObject data, ApiResult<JSONObject> result) {
		ToastUtils.showToast("已退出该群");
		GroupListFragment.needReload = true;
		// activityInstance is static and may be null or chatting with someone else; both checks
		// keep any other chat open.
		if (ChatActivity.activityInstance != null && activity.groupInfo.grouphxid.equals(ChatActivity.activityInstance.getToChatUsername()))
			ChatActivity.activityInstance.finish();
		activity.finish();
	}
}
