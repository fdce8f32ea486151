/*
 * Promotes the members picked in SelectPersonActivity to managers. done parses the updated manager
 * list from the reply, returns it as the "selectedData" extra with RESULT_OK, and closes the
 * picker.
 */
package com.cyvirix.group.activity;

import android.app.Activity;
import android.content.Intent;

import com.cyvirix.group.model.Contact;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Makes the chosen members managers; the manager list gets all the managers back ("selectedData"). */
class SetManagerTask extends GroupTask<String, JSONObject> {
	final SelectPersonActivity activity;
	final List<? extends Contact> selected;

	SetManagerTask(SelectPersonActivity activity, List<? extends Contact> selected) {
		super(activity);
		this.activity = activity;
		this.selected = selected;
	}

	@Override
	ApiResult<JSONObject> call() throws Exception {
		// InviteFriendsTask.ids turns the selected contacts into the single userIds value.
		return group("setManager", null, "groupHxId", activity.groupHxId, "userIds", InviteFriendsTask.ids(selected));
	}

	@Override
	void done(JSONObject data, ApiResult<JSONObject> result) {
		// The reply's "managers" array is turned back into JSON text and parsed by Gson into
		// GroupMember objects through the MEMBERS type.
		List<GroupMember> managers = new Gson().fromJson(data.optJSONArray("managers").toString(), MEMBERS);
		// The list is copied into an ArrayList so it can go through putExtra as a Serializable;
		// GroupMember is Serializable through Contact.
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("selectedData", new ArrayList<GroupMember>(managers)));
		activity.finish();
	}
}
