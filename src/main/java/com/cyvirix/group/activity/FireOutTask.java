/*
 * Sends fire for the member. On success the member leaves the grid adapter and is added to
 * removedDatalist.
 */
package com.cyvirix.group.activity;

import android.app.Activity;
import android.content.Intent;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import org.json.JSONObject;

/** Puts a member out of the group; the member leaves the grid and joins the "removed" result. */
class FireOutTask extends GroupTask<String, JSONObject> {
	final GroupMemberActivity activity;
	final GroupMember member;

	FireOutTask(GroupMemberActivity activity, GroupMember member) {
		super(activity);
		this.activity = activity;
		this.member = member;
	}

	@Override
	ApiResult<JSONObject> call() throws Exception {
		return group("fire", null, "groupHxId", activity.groupInfo.grouphxid, "targetUserId", member.userid);
	}

	@Override
	void done(JSONObject data, ApiResult<JSONObject> result) {
		ToastUtils.showToast("已将" + member.name + "踢出群");
		activity.adapter.removeItem(member);
		activity.adapter.notifyDataSetChanged();
		activity.removedDatalist.add(member);
		// The result is set again after every removal with the whole list, so the caller sees
		// every member removed on this screen. After two removals, for example, the extra holds
		// both.
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("removed", activity.removedDatalist));
	}
}
