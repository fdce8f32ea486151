/*
 * Sends one reward request per target in the background while a progress dialog is shown.
 * doInBackground hands both lists to sendRewards, which calls requestVirtualGame for each target
 * with content. Each success is reported through publishProgress, so showRewardResult posts one
 * chat message on the UI thread per rewarded target. The shared result field holds the latest
 * server reply. onPostExecute passes the final result to onRewardResult, which shows either a
 * toast or an error message.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.PageTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

class Mykzsub3RewardTask extends AsyncTask<ArrayList, String, ServerReturn<JSONObject>> {
	final MykzsubFragment3 fragment;
	/**
	 * Overwritten by every request in sendRewards, so it holds only the most recent reply, both
	 * for progress callbacks and for the returned value.
	 */
	ServerReturn<JSONObject> result;
	final String content;
	final Context context;

	Mykzsub3RewardTask(MykzsubFragment3 fragment, String content, Context context) {
		this.fragment = fragment;
		this.content = content;
		this.context = context;
	}

	@Override
	protected ServerReturn<JSONObject> doInBackground(ArrayList... params) {
		return this.sendRewards(params);
	}

	@Override
	protected void onPostExecute(ServerReturn<JSONObject> result) {
		this.onRewardResult(result);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		this.showRewardResult(values);
	}

	// params[0]: 打赏对象, params[1]: 每个对象对应的进度参数
	protected ServerReturn<JSONObject> sendRewards(ArrayList... params) {

		result = new ServerReturn<JSONObject>();
		// params[1] must have at least as many entries as params[0]; entry i supplies the progress
		// value for target i.
		for (int i = 0; i < params[0].size(); i++) {
			JSONObject ret = null;

			try {
				// Each target is sent as its toString; a null ret makes optString throw, which
				// lands in the catch and ends the loop.
				ret = ShopApi.requestVirtualGame(params[0].get(i).toString(), null, this.content);

				result.code = ret.optString("code");
				result.msg = ret.optString("msg");
				result.otherData = ret.optJSONObject("data");
				// Only replies with code "000" publish progress; any other reply does not stop the
				// loop, so later targets are still tried and their replies replace this one.
				if (result.code.equals("000")) {
					publishProgress(params[1].get(i).toString());
				}
			} catch (Exception e) {
				// Any exception sets code "999" and breaks out, so the remaining targets are not
				// sent and the task returns that code.
				result.code = "999";
				e.printStackTrace();
				break;
			}

		}
		return result;

	}

	@Override
	protected void onPreExecute() {
		// The fragment's dialog is created once and reused across runs; only its message is reset
		// each time.
		if (fragment.sendingDialog == null) {
			fragment.sendingDialog = new ProgressDialog(this.context);
			fragment.sendingDialog.setCanceledOnTouchOutside(false); // 点屏幕外无法dismiss
			fragment.sendingDialog.setMessage("群打赏中...");
		} else {
			fragment.sendingDialog.setMessage("群打赏中...");
		}

		if (!fragment.sendingDialog.isShowing()) {
			fragment.sendingDialog.show(); // 显示dialog
		}

		// Records a "qundashang" event with a rewardplace attribute through PageTracker before the
		// background work starts.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("rewardplace", "打赏");
		PageTracker.onEvent(KzhuoshopApplication.getInstance(),
				"qundashang", map);

		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		if (fragment.sendingDialog != null || fragment.sendingDialog.isShowing()) {
			fragment.sendingDialog.dismiss();
		}
		super.onCancelled();
	}

	protected void showRewardResult(String... progress) {
		String tips = null;
		try {
			// publishProgress is delivered later on the UI thread, so by the time this runs,
			// result may already hold a later target's reply and its begRes message.
			if (null != result.otherData) {
				JSONObject begRes = result.otherData
						.optJSONObject("begRes");
				tips = begRes.optString("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Falls back to a default text when the reply carries no begRes msg, then passes it to
			// sendChatMessage with 6 and the target's progress value.
			if (TextUtils.isEmpty(tips)) {
				tips = "赏你了";
			}

			fragment.sendChatMessage(tips, 6, progress[0].toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onProgressUpdate();
	}

	protected void onRewardResult(ServerReturn<JSONObject> result) {
		// 结果UI显示
		if (fragment.sendingDialog != null || fragment.sendingDialog.isShowing()) {
			fragment.sendingDialog.dismiss();
		}

		// Success depends only on the final result's code being "000"; because of the loop above,
		// that means the last request sent succeeded, whatever the earlier ones returned.
		if (result != null && result.code.equals("000")) {

			JSONObject begRes = result.otherData == null ? null : result.otherData
					.optJSONObject("begRes");
			// tips is never null here, since a missing begRes gives an empty string and optString
			// does not return null, so this branch always shows the success toast.
			String tips = begRes == null ? "" : begRes.optString("msg");

			if (tips != null) {
				CommonUtils.showToastMessage(context, "打赏成功...");
			}

		} else {
			// 当打赏有失败的时候，终止流程
			this.cancel(true);
			// This branch reads result.code, so a null result throws here and is caught and
			// printed.
			try {
				CommonUtils.showErrorMessage(context, result.code, result.msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onPostExecute(result);

	}
}
