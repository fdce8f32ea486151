/*
 * Sends a reward request for one member of the current group behind a progress dialog. On code
 * "000" the server's message is toasted. When autoSendMsg is set, that message is also sent into
 * the chat as a text of type MSGTYPE_DASHANG.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.chat.ui.ChatConstants;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import org.json.JSONObject;

/** Rewards a member of the group chat; with autoSendMsg the reward is also said in the chat. */
class MemberRewardTask extends ChatTask<Integer, JSONObject> {
	final GroupMember member;
	final boolean autoSendMsg;

	MemberRewardTask(ChatActivity activity, GroupMember member, boolean autoSendMsg) {
		super(activity);
		this.member = member;
		this.autoSendMsg = autoSendMsg;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("", null);
	}

	@Override
	ApiResult<JSONObject> call() throws Exception {
		return of(JsonRequestFactory.request("false", member.userid, activity.hxId, true));
	}

	@Override
	protected void onPostExecute(ApiResult<JSONObject> result) {
		activity.dismissProgressDialog();
		// The dialog is dismissed before super routes the result, so it closes on success and
		// failure alike.
		super.onPostExecute(result);
	}

	@Override
	void done(ApiResult<JSONObject> result) {
		ToastUtils.showToast(result.msg);
		if (autoSendMsg)
			activity.sendText(result.msg, ChatConstants.MessageType.MSGTYPE_DASHANG.toInt());
	}
}
