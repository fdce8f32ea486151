/*
 * Background task that sends one reward request per id in the given list and stops at the first
 * reply whose code is not "000". Each accepted request publishes its id. On the main thread that
 * id becomes the receiver of a chat message sent through ChatRewardManager. The last reply then
 * produces a toast or an error message. Reply state lives in the shared result field, which the
 * background loop writes and the progress callback reads.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

final class RewardBatchTask extends AsyncTask<ArrayList, String, ServerReturn<JSONObject>> {
	final Context context;
	/**
	 * Holds the latest reply; each request in the loop overwrites it.
	 */
	ServerReturn<JSONObject> result;
	 RewardBatchTask(Context context){
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		HashMap<String, String> obj = new HashMap<String, String>();
		// Logs a tracking event that carries the place where the reward started.
		obj.put("rewardplace", "chatActivity");
		PageTracker.onEvent(KzhuoshopApplication.getInstance(), "dashang", obj);
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		// Hides any dialog still showing when the batch is cancelled.
		ChatRewardManager.dismissProgress();
		super.onCancelled();
	}

	@Override
	protected ServerReturn<JSONObject> doInBackground(ArrayList... messageId) {

		return sendRewards(messageId);

	}

	/**
	 * Only the first list argument is used. Example: ids [a, b, c] with replies "000" then "001":
	 * a is published, b ends the loop and c is never requested, so result holds b's reply. Any
	 * exception sets code "999" and keeps the earlier msg and data.
	 */
	protected ServerReturn<JSONObject> sendRewards(ArrayList... messageId) {
		result = new ServerReturn<JSONObject>();
		try {
			boolean isRequestContinue = true;
			int i = 0;
			// stop at the first request the server does not accept
			while (i < messageId[0].size() && isRequestContinue) {

				JSONObject json = ShopApi.requestVirtualGame(messageId[0].get(i).toString(), null, null);
				result.code = json.optString("code");
				result.msg = json.optString("msg");
				result.otherData = json.optJSONObject("data");
				if (result.code.equals("000")) {
					publishProgress(messageId[0].get(i).toString());

				} else {
					isRequestContinue = false;
				}
				i++;
			}

		} catch (Exception e) {
			result.code = "999";

			e.printStackTrace();
		}
		return result;
	}

	protected void handleResult(ServerReturn<JSONObject> result) {

		// Any other code, including "999" from a failed request, is passed with the reply's msg to
		// CommonUtils.showErrorMessage.
		if (result != null && result.code.equals("000")) {
			// A "000" reply without data or begRes yields an empty message.
			JSONObject begRes = result.otherData != null ? result.otherData.optJSONObject("begRes") : null;
			String msg = begRes != null ? begRes.optString("msg") : "";

			// optString and the "" fallback never yield null, so every "000" reply dismisses the
			// dialog and shows a toast.
			if (msg != null) {
				ChatRewardManager.dismissProgress();
				CommonUtils.showToastMessage(context, msg);
			}

		} else {
			try {
				CommonUtils.showErrorMessage(context, result.code, result.msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onPostExecute(result);
	}

	/**
	 * Reads the begRes msg from the shared result field, and takes the chat receiver from the
	 * published id.
	 */
	protected void showRewardMessage(String... messageId) {
		super.onProgressUpdate(messageId);
		String msgContent = null;

		try {
			// When data has no begRes, optJSONObject returns null and the chained call throws; the
			// catch leaves msgContent null.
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
			// Null or empty text falls back to the fixed default text, so a chat message is still
			// sent.
			if (TextUtils.isEmpty(msgContent)) {
				msgContent = "赏你了";
			}
			// messageId[0] is the message id published in requestReward, used as the chat receiver.
			ChatRewardManager.sendChatMessage(msgContent, 6, messageId[0]);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onProgressUpdate(String... messageId) {

		showRewardMessage(messageId);
	}

	@Override
	protected void onPostExecute(ServerReturn<JSONObject> result) {
		handleResult(result);

	}



}
