/*
 * Joins the chosen contacts' user ids and sends one invite call for all of them. On success it
 * toasts and closes the picker.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.model.Contact;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import org.json.JSONObject;

import java.util.List;

/** Invites the chosen people into the group. */
class InviteFriendsTask extends GroupTask<String, JSONObject> {
	final SelectPersonActivity activity;
	final List<? extends Contact> selected;

	InviteFriendsTask(SelectPersonActivity activity, List<? extends Contact> selected) {
		super(activity);
		this.activity = activity;
		this.selected = selected;
	}

	/** The people's user ids, comma-separated. */
	static String ids(List<? extends Contact> people) {
		StringBuilder b = new StringBuilder();
		// The comma is added only when the builder already holds something, so ids A and B give
		// "A,B" and an empty selection gives no ids at all.
		for (Contact c : people)
			b.append(b.length() > 0 ? "," : "").append(c.getUserId());
		return b.toString();
	}

	@Override
	ApiResult<JSONObject> call() throws Exception {
		return group("invite", null, "groupHxId", activity.groupHxId, "userIds", ids(selected));
	}

	@Override
	void done(JSONObject data, ApiResult<JSONObject> result) {
		ToastUtils.showToast("邀请已发送");
		activity.finish();
	}
}
