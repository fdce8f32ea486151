/*
 * Sends addBlack with the fragment's groupHxId and the member's user id. On "000" it toasts and
 * drops the member from the fragment's online list. Any other code goes to GroupTask's failed
 * toast and the list is left as it is.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import org.json.JSONObject;

/** Blacklists a member: out of the group, and off the online list. */
class BlacklistTask extends GroupTask<Integer, JSONObject> {
	final GroupOnlineFragment fragment;
	final GroupMember member;

	BlacklistTask(GroupOnlineFragment fragment, GroupMember member) {
		super(fragment.getActivity());
		this.fragment = fragment;
		this.member = member;
	}

	@Override
	ApiResult<JSONObject> call() throws Exception {
		return group("addBlack", null, "groupHxId", fragment.groupHxId, "targetUserId", member.userid);
	}

	@Override
	void done(JSONObject data, ApiResult<JSONObject> result) {
		ToastUtils.showToast("已拉黑" + member.name);
		fragment.removeMember(member);
	}
}
