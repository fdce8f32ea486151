/*
 * Makes one reward request for the friend's user id through ChatTask. A progress dialog covers the
 * call, and onPostExecute closes it before handing the result to the base class. done turns a
 * result into a toast and, when asked, a chat message.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.ui.ChatConstants;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import org.json.JSONObject;

/** Rewards the user the chat is with from the shop's balance; with autoSendMsg the reward is also said in the chat. */
class RewardTask extends ChatTask<Integer, JSONObject> {
	final boolean autoSendMsg;

	RewardTask(ChatActivity activity, boolean autoSendMsg) {
		super(activity);
		this.autoSendMsg = autoSendMsg;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("", null);
	}

	@Override
	ApiResult<JSONObject> call() throws Exception {
		return of(ShopApi.requestVirtualGame(activity.mFriendUserInfo.cyvirixUserId, "", null));
	}

	@Override
	protected void onPostExecute(ApiResult<JSONObject> result) {
		// Dismissing before calling super means the dialog closes whatever the base class then
		// does with the result.
		activity.dismissProgressDialog();
		super.onPostExecute(result);
	}

	@Override
	void done(ApiResult<JSONObject> result) {
		JSONObject res = result.otherData.optJSONObject("data");
		// Uses the fixed success text when the response has no data or no begRes object. Otherwise
		// it uses begRes's msg, which is empty if msg is absent.
		String text = res == null || res.optJSONObject("begRes") == null ? "打赏成功" : res.optJSONObject("begRes").optString("msg");
		ToastUtils.showToast(text);
		// The same text the toast showed is sent, tagged with the reward message type (6).
		if (autoSendMsg)
			activity.sendText(text, ChatConstants.MessageType.MSGTYPE_DASHANG.toInt());
	}
}
