/*
 * Takes the group id from the invite URL when built, then posts the accept request in the
 * background. On the main thread it dismisses the progress dialog. It then either shows the
 * server's code message, or shows a toast, marks the group list for reload and starts the group
 * chat as a member.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.os.AsyncTask;

import com.cyvirix.group.activity.GroupListFragment;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kzhuobusiness.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import org.json.JSONObject;

/** Joins the group an invite names (its last path segment is the group's id), then opens its chat. */
class GroupInviteTask extends AsyncTask<String, String, JSONObject> {
	final ChatGInviteReceive view;
	final String groupHxId;

	GroupInviteTask(ChatGInviteReceive view, String groupUrl) {
		this.view = view;
		// For a URL ending in "/groups/abc" the id is "abc". With no slash, lastIndexOf gives -1
		// and the whole string is used.
		groupHxId = groupUrl.substring(groupUrl.lastIndexOf('/') + 1);
	}

	@Override
	protected void onPreExecute() {
		view.showProgressDialog();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JsonRequestFactory.post("group", "acceptInvite", "groupHxId", groupHxId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject json) {
		view.progressDialog.dismiss();
		// A failed request, which comes back as null, is reported with code "999" and no message.
		String code = json == null ? "999" : json.optString("code");
		if (!"000".equals(code)) {
			TaskUtils.showCodeMessage(view.getContext(), code, json == null ? null : json.optString("msg"));
			return;
		}
		ToastUtils.showToast("已加入该群");
		GroupListFragment.needReload = true;
		view.getContext().startActivity(ChatActivity.getGroupLaunchIntent(view.getContext(), groupHxId, GroupRole.MEMBER));
	}
}
