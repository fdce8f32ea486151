/*
 * Sends the same invite method as the picker's multi-invite, with a single user id as userIds. On
 * success only a toast is shown, and the online list stays as it is.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import org.json.JSONObject;

/** Invites a visitor of the group chat to join the group. */
class InviteTask extends GroupTask<Integer, JSONObject> {
	final GroupOnlineFragment fragment;
	final GroupMember member;

	InviteTask(GroupOnlineFragment fragment, GroupMember member) {
		super(fragment.getActivity());
		this.fragment = fragment;
		this.member = member;
	}

	@Override
	ApiResult<JSONObject> call() throws Exception {
		return group("invite", null, "groupHxId", fragment.groupHxId, "userIds", member.userid);
	}

	@Override
	void done(JSONObject data, ApiResult<JSONObject> result) {
		ToastUtils.showToast("邀请已发送");
	}
}
