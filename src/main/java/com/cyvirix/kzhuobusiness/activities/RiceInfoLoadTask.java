/*
 * Sends a cancel request for the current game in the background. On success it closes the rice
 * info screen; otherwise it shows the returned error.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.os.AsyncTask;

import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import org.json.JSONObject;

class RiceInfoLoadTask extends AsyncTask<String, Integer, ServerReturn<JSONObject>> {
	final RiceInfoActivity riceInfoActivity;

	RiceInfoLoadTask(final RiceInfoActivity riceInfoActivity) {
		this.riceInfoActivity = riceInfoActivity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(ServerReturn<JSONObject> result) {
		showGameInfoResult(result);
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected ServerReturn<JSONObject> doInBackground(String... params) {
		ServerReturn<JSONObject> result = new ServerReturn<JSONObject>();
		try {
			// Needs mRiceInfoBean to be loaded; if it is null, the exception is caught and the
			// code becomes "999".
			JSONObject jsonObject = ShopApi.cancelGame(riceInfoActivity.mRiceInfoBean.game_id);
			result.code = jsonObject.optString("code");
			result.msg = jsonObject.optString("msg");
			// The whole response is kept, though showGameInfoResult reads only code and msg.
			result.otherData = jsonObject;
		} catch (Exception e) {
			result.code = "999";
			e.printStackTrace();
		}
		return result;
	}

	protected void showGameInfoResult(ServerReturn<JSONObject> result) {
		try {
			if ("000".equals(result.code)) {
				riceInfoActivity.finish();
			} else {
				CommonUtils.showErrorMessage(riceInfoActivity, result.code, result.msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
