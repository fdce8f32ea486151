/*
 * Removes one member from a group's blacklist for BlacklistActivity. After the server call it
 * drops that member's row from the adapter.
 */
package com.cyvirix.group.activity;

import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;

import org.json.JSONObject;

/** Takes someone off the group's blacklist; the row goes. */
class RemoveBlackTask extends GroupTask<String, JSONObject> {
	final BlacklistActivity activity;
	final GroupMember member;

	RemoveBlackTask(BlacklistActivity activity, GroupMember member) {
		super(activity);
		this.activity = activity;
		this.member = member;
	}

	@Override
	ApiResult<JSONObject> call() throws Exception {
		// The result type is null because no typed data is read back. The target is the member's
		// userid.
		return group("removeBlack", null, "groupHxId", activity.groupHxId, "targetUserId", member.userid);
	}

	@Override
	void done(JSONObject data, ApiResult<JSONObject> result) {
		// The member removed from the adapter is the same one that was sent, and
		// notifyDataSetChanged then redraws the list.
		activity.adapter.removeItem(member);
		activity.adapter.notifyDataSetChanged();
	}
}
