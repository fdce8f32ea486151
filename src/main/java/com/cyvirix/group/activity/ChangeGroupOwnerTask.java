/*
 * Sends changeOwner for the picker's group and the chosen member. On success it toasts, sets
 * GroupListFragment.needReload and closes the picker. On any other code the picker stays open and
 * GroupTask shows its toast.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import org.json.JSONObject;

/** Hands the group over to another member; the user stays as a manager. */
class ChangeGroupOwnerTask extends GroupTask<String, JSONObject> {
	final SelectPersonActivity activity;
	final GroupMember member;

	ChangeGroupOwnerTask(SelectPersonActivity activity, GroupMember member) {
		super(activity);
		this.activity = activity;
		this.member = member;
	}

	@Override
	ApiResult<JSONObject> call() throws Exception {
		return group("changeOwner", null, "groupHxId", activity.groupHxId, "targetUserId", member.userid);
	}

	@Override
	void done(JSONObject data, ApiResult<JSONObject> result) {
		ToastUtils.showToast("已将群主转让给" + member.name);
		GroupListFragment.needReload = true;
		activity.finish();
	}
}
