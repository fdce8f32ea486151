/*
 * Shows a progress dialog, then calls the danmu send API off the main thread with the message and
 * the anonymous flag. Back on the main thread it either reports the failure code, or shows a
 * toast, posts a SubShowDataEvent with the content and closes the screen.
 */
package com.cyvirix.weibo.activity;

import android.os.AsyncTask;

import com.cyvirix.group.event.SubShowDataEvent;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/** Sends a nationwide danmu (paid from the shop's balance); it shows at once over the feed. */
class SendDanmuTask extends AsyncTask<String, Integer, ApiResult<JSONObject>> {
	final SendBroadcastActivity activity;
	final String content;
	final boolean anonymous;

	SendDanmuTask(SendBroadcastActivity activity, String content, boolean anonymous) {
		this.activity = activity;
		this.content = content;
		this.anonymous = anonymous;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog("", null);
	}

	@Override
	protected ApiResult<JSONObject> doInBackground(String... params) {
		try {
			// anonymous is sent as the string true or false.
			return JsonRequestFactory.call("danmu", "send", null, "message", content, "anonymous", String.valueOf(anonymous));
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception becomes a result with code 999, which onPostExecute reports like any
			// other failure code.
			ApiResult<JSONObject> r = new ApiResult<JSONObject>();
			r.code = "999";
			return r;
		}
	}

	@Override
	protected void onPostExecute(ApiResult<JSONObject> result) {
		activity.dismissProgressDialog();
		// Only code 000 counts as success. Every other code, 999 included, goes to showCodeMessage
		// and the screen stays open.
		if (!"000".equals(result.code)) {
			TaskUtils.showCodeMessage(activity, result.code, result.msg);
			return;
		}
		ToastUtils.showToast("喊话成功");
		EventBus.getDefault().post(new SubShowDataEvent(content));
		activity.finish();
	}
}
