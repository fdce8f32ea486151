/*
 * Posts the group's addBlack action for one member through ChatTask, which runs it off the main
 * thread and calls done only on code "000".
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import org.json.JSONObject;

/** Blacklists a member of the group: out of it and off the online list. */
class AddBlacklistTask extends ChatTask<Integer, JSONObject> {
	final GroupMember member;

	AddBlacklistTask(ChatActivity activity, GroupMember member) {
		super(activity);
		this.member = member;
	}

	@Override
	ApiResult<JSONObject> call() throws Exception {
		// of copies code and msg from the JSON answer, so a failure code reaches ChatTask's
		// message display.
		return of(JsonRequestFactory.post("group", "addBlack", "groupHxId", activity.hxId, "targetUserId", member.userid));
	}

	@Override
	void done(ApiResult<JSONObject> result) {
		ToastUtils.showToast("已拉黑" + member.name);
		activity.groupOnlineFragment.removeMember(member);
	}
}
