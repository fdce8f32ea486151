/*
 * Posts enter or leave for the current group and returns the online count, or -1 on any failure.
 * Only a successful enter continues: the count is shown, the heartbeat starts and the online list
 * reloads.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.os.AsyncTask;

import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;

import org.json.JSONObject;

/** Tells the group server the user came into (or left) the group chat; coming in starts the heartbeat. */
class GoInGroupTask extends AsyncTask<String, ApiResult<Object>, Integer> {
	final ChatActivity activity;
	final boolean going;

	GoInGroupTask(ChatActivity activity, boolean going) {
		this.activity = activity;
		this.going = going;
	}

	@Override
	protected Integer doInBackground(String... params) {
		try {
			JSONObject json = JsonRequestFactory.post("group", going ? "enter" : "leave", "groupHxId", activity.hxId);
			// For example, code "000" with data {"online": 12} gives 12. Any other code gives -1,
			// and a missing data object throws, which the catch also turns into -1.
			return "000".equals(json.optString("code")) ? json.optJSONObject("data").optInt("online") : -1;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	protected void onPostExecute(Integer online) {
		if (!going || online < 0 || activity.isFinishing())
			return;
		activity.setOnlineNum(online);
		activity.startHeartbreak();
		activity.groupOnlineFragment.loadMembers();
	}
}
