/*
 * Follows another user in the background and updates the personal home page on success.
 * doInBackground calls the follow API, and onPostExecute hands the result to onFollowResult, which
 * changes the button and stored preference only for code "000".
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.os.AsyncTask;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;

/**
 * 处理关注任务
 * 
 */
class FollowStatusTask extends AsyncTask<String, Integer, ServerReturn<Object>> {

	final PersonalHomePageActivity activity;

	FollowStatusTask(PersonalHomePageActivity personalhomepageactivity) {
		activity = personalhomepageactivity;
	}

	@Override
	protected ServerReturn<Object> doInBackground(String... params) {
		return doFollow(params);
	}

	@Override
	protected void onPostExecute(ServerReturn<Object> result) {
		onFollowResult(result);
	}

	/**
	 * The varargs params are not used; the target is always activity.userId1.
	 */
	protected ServerReturn<Object> doFollow(String... params) {
		ServerReturn<Object> sr;
		try {
			sr = ShopApi.attentUser(activity.userId1, null);
		} catch (Exception e) {
			// A thrown exception becomes a result with code "999", so onFollowResult makes no
			// change.
			sr = new ServerReturn<Object>();
			sr.code = "999";
			e.printStackTrace();
		}
		return sr;

	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Only code "000" marks the user as followed. It disables the button and stores true under
	 * "followed_" plus the user's id so the state survives a restart.
	 */
	protected void onFollowResult(ServerReturn<Object> tr) {
		try {
			if ("000".equals(tr.code)) {
				activity.ll_tv_friends_details_gz.setText("已关注");
				activity.ll_tv_friends_details_gz.setEnabled(false);
				PrefsStore.saveBoolean(activity, "followed_" + activity.userId1, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This calls AsyncTask's own onPostExecute from inside the override.
		super.onPostExecute(tr);
	}

	protected void onCancelled() {
		super.onCancelled();
	}

}
