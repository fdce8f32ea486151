/*
 * Background task for one reward request. It shows the progress dialog, calls the server with the
 * reward id, and on code "000" publishes the message id. On the main thread that id becomes the
 * receiver of a chat message. The final reply then dismisses the dialog and shows a toast on
 * success or an error otherwise. The shared result field carries the reply data from the request
 * to the progress callback.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;

import java.util.HashMap;

import org.json.JSONObject;

final class SingleRewardTask extends AsyncTask<String, String, ServerReturn<JSONObject>> {
	final Context context;
	ServerReturn<JSONObject> result;
	 SingleRewardTask(Context context){
		this.context = context;
	}
	@Override
	protected void onPreExecute() {
		// The dialog is shown before the request starts; handleResult or onCancelled dismisses it.
		SingleRewardManager.showProgress("打赏中...");
		HashMap<String, String> obj = new HashMap<String, String>();
		obj.put("wardplace", "chatActivity");
		PageTracker.onEvent(KzhuoshopApplication.getInstance(), "dashang", obj);
		super.onPreExecute();

	}

	@Override
	protected void onCancelled() {
		SingleRewardManager.dismissProgress();
		super.onCancelled();
	}

	@Override
	protected ServerReturn<JSONObject> doInBackground(String... para) {

		return requestReward(para);

	}

	/**
	 * para[0] is the reward id and para[1] is the message id. Any exception, such as a missing
	 * argument or a null reply, sets code "999" and publishes nothing, so no chat message is sent.
	 */
	protected ServerReturn<JSONObject> requestReward(String... para) {
		result = new ServerReturn<JSONObject>();
		try {
			JSONObject json = ShopApi.requestVirtualGame(para[0], null, null);
			result.code = json.optString("code");
			result.msg = json.optString("msg");
			result.otherData = json.optJSONObject("data");
			if (result.code.equals("000")) {
				publishProgress(para[1]);
			}

		} catch (Exception e) {
			result.code = "999";

			e.printStackTrace();
		}
		return result;
	}

	protected void handleResult(ServerReturn<JSONObject> result) {
		try {
			if (result != null && result.code.equals("000")) {
				// A "000" reply without data or begRes yields an empty message.
				JSONObject begRes = result.otherData != null ? result.otherData.optJSONObject("begRes") : null;
				String msg = begRes != null ? begRes.optString("msg") : "";

				// optString and the "" fallback never yield null, so every "000" reply dismisses
				// the dialog and shows a toast.
				if (msg != null) {
					SingleRewardManager.dismissProgress();
					CommonUtils.showToastMessage(context, msg);
				}

			} else {
				// The dialog is dismissed before the error is shown so that it does not stay up
				// after a failure.
				SingleRewardManager.dismissProgress();
				try {
					CommonUtils.showErrorMessage(context, result.code, result.msg);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		super.onPostExecute(result);
	}

	/**
	 * para comes from publishProgress, so para[0] here is the message id, not the reward id.
	 */
	protected void showRewardMessage(String... para) {
		super.onProgressUpdate(para);
		String msgContent = null;

		try {
			if (result.otherData != null)
				msgContent = result.otherData.optJSONObject("begRes").optString("msg");
		} catch (Exception e1) {
			try {
				e1.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		try {
			// A missing begRes leaves msgContent null, so the fixed default text is sent in its
			// place.
			if (TextUtils.isEmpty(msgContent)) {
				msgContent = "赏你了";
			}
			SingleRewardManager.sendChatMessage(msgContent, 6, para[0].toString());
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onProgressUpdate(String... para) {

		showRewardMessage(para);
	}

	@Override
	protected void onPostExecute(ServerReturn<JSONObject> result) {
		handleResult(result);

	}
}
