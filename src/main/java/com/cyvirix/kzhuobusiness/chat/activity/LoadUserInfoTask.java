/*
 * Background task that sends a request for activity.userId1 through ShopApi.sendBeg. onPreExecute
 * shows a progress dialog and records the "qiudashang" event. doInBackground copies the response's
 * code, msg and data into a ServerReturn, and onPostExecute passes it to handleResult.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.os.AsyncTask;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.utils.PageTracker;

import org.json.JSONObject;

/**
 * 发送求打赏请求
 * 
 */
class LoadUserInfoTask extends AsyncTask<String, Integer, ServerReturn<Object>> {

	final PersonalHomePageActivity activity;

	LoadUserInfoTask(PersonalHomePageActivity personalhomepageactivity) {
		activity = personalhomepageactivity;
	}

	@Override
	protected ServerReturn<Object> doInBackground(String... params) {
		return fetchUserInfo(params);
	}

	@Override
	protected void onPostExecute(ServerReturn<Object> result) {
		handleResult(result);
	}

	/**
	 * optString and optJSONObject supply defaults for missing keys. If the call throws, sr is
	 * returned with only what its constructor set, and handleResult still runs.
	 */
	protected ServerReturn<Object> fetchUserInfo(String... params) {
		ServerReturn<Object> sr = new ServerReturn<Object>();
		try {
			JSONObject jo = ShopApi.sendBeg(activity.userId1);
			sr.code = jo.optString("code");
			sr.msg = jo.optString("msg");
			sr.otherData = jo.optJSONObject("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sr;

	}

	protected void onPreExecute() {
		// The dialog opened here must be closed in handleResult, which checks pDialog for null and
		// isShowing before dismissing it.
		activity.showProgressDialog("");
		PageTracker.onEvent(activity, "qiudashang");
		super.onPreExecute();
	}

	/**
	 * Closes the progress dialog that onPreExecute opened; the "000" branch is empty.
	 */
	protected void handleResult(ServerReturn<Object> tr) {
		try {
			if (activity.pDialog != null && activity.pDialog.isShowing()) {
				activity.pDialog.dismiss();
			}
			if ("000".equals(tr.code)) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPostExecute(tr);
	}

	protected void onCancelled() {
		super.onCancelled();
	}

}
