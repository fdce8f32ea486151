/*
 * Bypasses group(): JsonRequestFactory.request receives streamAward as a string, the member's user
 * id and the fragment's groupHxId. Only the code and msg of its JSON answer are kept. On "000" the
 * server's own msg becomes the toast.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import org.json.JSONObject;

/** Rewards a member of the group from the shop's balance. */
class DashangTask extends GroupTask<Integer, JSONObject> {
	final GroupOnlineFragment fragment;
	final GroupMember member;
	final boolean streamAward;

	DashangTask(GroupOnlineFragment fragment, GroupMember member, boolean streamAward) {
		super(fragment.getActivity());
		this.fragment = fragment;
		this.member = member;
		this.streamAward = streamAward;
	}

	@Override
	ApiResult<JSONObject> call() throws Exception {
		JSONObject json = JsonRequestFactory.request(String.valueOf(streamAward), member.userid, fragment.groupHxId, true);
		ApiResult<JSONObject> r = new ApiResult<JSONObject>();
		// A missing code is not "000", so that answer goes to failed.
		r.code = json.optString("code");
		r.msg = json.optString("msg");
		return r;
	}

	@Override
	void done(JSONObject data, ApiResult<JSONObject> result) {
		ToastUtils.showToast(result.msg);
	}
}
