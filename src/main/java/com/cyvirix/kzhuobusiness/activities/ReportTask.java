/*
 * Posts a report to the server's report.php endpoint off the main thread and reacts on the main
 * thread. The ReportActivity supplies reportId, msgId and reportCategory, which are read in the
 * background. The typed text comes through the constructor. These fields, the user id and a
 * platform marker are signed with the account. The returned code decides what happens: "000"
 * closes the screen with an OK result, and anything else only shows a failure toast.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.HttpUtils2;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the report typed on ReportActivity (who or what is reported, and why); on success the
 * screen closes.
 */
class ReportTask extends AsyncTask<String, Integer, ServerReturn<JSONObject>> {
	final ReportActivity activity;
	final String content;

	ReportTask(ReportActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	protected ServerReturn<JSONObject> doInBackground(String... params) {
		ServerReturn<JSONObject> result = new ServerReturn<JSONObject>();
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", UserPrefs.getUserId());
			map.put("reportId", activity.reportId);
			map.put("msgId", activity.msgId);
			map.put("reportCategory", activity.reportCategory);
			map.put("content", content);
			map.put("callType", "android");
			// Every field must be in the map before this line, because the sign is made from the
			// map as it stands here and that same map is then sent.
			String sign = CommonUtils.getSign(map, UserPrefs.getAccount());
			JSONObject json = HttpUtils2.getJSONObjFromUrlByPost(AppConfig.APP_BASE_URL + "report.php",
					CommonUtils.buildSignedParams(map, sign), true, "utf-8");
			result.code = json.optString("code");
			result.msg = json.optString("msg");
			result.otherData = json;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, whether network or JSON, becomes the code "999", so onPostExecute takes
			// the failure branch and the screen stays open.
			result.code = "999";
		}
		return result;
	}

	@Override
	protected void onPostExecute(ServerReturn<JSONObject> result) {
		if ("000".equals(result.code)) {
			Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
			// The OK result is set before finish so that it reaches the screen that started this
			// one.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			Toast.makeText(activity, "举报失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
}
