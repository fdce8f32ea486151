/*
 * The message is read from the input box when call runs, not when the task is built. On success it
 * toasts and closes the page; on failure the page stays open.
 */
package com.cyvirix.group.activity;

import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import org.json.JSONObject;

/** Sends the request to join, with its message, to the group's managers. */
class JoinRequestTask extends GroupTask<String, JSONObject> {
	final GroupRequestJoinActivity activity;

	JoinRequestTask(GroupRequestJoinActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	ApiResult<JSONObject> call() throws Exception {
		return group("join", null, "groupHxId", activity.groupHxId, "words", activity.inputV.getText().toString());
	}

	@Override
	void done(JSONObject data, ApiResult<JSONObject> result) {
		ToastUtils.showToast("申请已发送，请等待审核");
		activity.finish();
	}
}
