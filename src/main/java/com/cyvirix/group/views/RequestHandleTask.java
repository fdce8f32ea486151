/*
 * Agrees to or refuses one join request for a GroupRequestItemView. A progress dialog covers a
 * background POST. A "000" reply updates the request's status and the row, and any other reply
 * shows the code's message.
 */
package com.cyvirix.group.views;

import android.os.AsyncTask;

import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;

import org.json.JSONObject;

/** Agrees to or refuses a join request; the row shows the new status. */
class RequestHandleTask extends AsyncTask<String, String, JSONObject> {
	final GroupRequestItemView view;
	final boolean isAgree;

	RequestHandleTask(GroupRequestItemView view, boolean isAgree) {
		this.view = view;
		this.isAgree = isAgree;
	}

	@Override
	protected void onPreExecute() {
		view.showProgressDialog();
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			// "agree" is sent as "true" or "false". Any exception is printed and becomes a null
			// result.
			return JsonRequestFactory.post("group", "handleRequest", "groupHxId", view.requestBean.grouphxid,
					"targetUserId", view.requestBean.userid, "agree", String.valueOf(isAgree));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject json) {
		view.progressDialog.dismiss();
		// A null reply is mapped to the code "999", so showCodeMessage always gets a code; its
		// message is then null.
		String code = json == null ? "999" : json.optString("code");
		if ("000".equals(code)) {
			// The status values follow GroupRequest: 1 for agreed, 2 for refused.
			view.requestBean.status = isAgree ? 1 : 2;
			view.refreshStatus(view.requestBean.status);
		} else
			TaskUtils.showCodeMessage(view.getContext(), code, json == null ? null : json.optString("msg"));
	}
}
