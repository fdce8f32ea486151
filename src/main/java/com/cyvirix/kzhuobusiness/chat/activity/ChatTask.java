/*
 * Base for the chat screen's server calls: a subclass supplies call, which runs in the background,
 * and done, which runs on the main thread. Any exception from call becomes code "999".
 * onPostExecute routes code "000" to done and every other code, with its message, to
 * TaskUtils.showCodeMessage.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.os.AsyncTask;

import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;

import org.json.JSONObject;

/** A server call of the group chat off the main thread: "000" goes to done, other codes to a toast. */
abstract class ChatTask<P, T> extends AsyncTask<String, P, ApiResult<T>> {
	final ChatActivity activity;

	ChatTask(ChatActivity activity) {
		this.activity = activity;
	}

	abstract ApiResult<T> call() throws Exception;

	abstract void done(ApiResult<T> result);

	/** A JSON answer (code, msg) as an ApiResult carrying it. */
	static ApiResult<JSONObject> of(JSONObject json) {
		ApiResult<JSONObject> r = new ApiResult<JSONObject>();
		// optString gives an empty string for a missing code, which never equals "000", so such an
		// answer is shown as a failure.
		r.code = json.optString("code");
		r.msg = json.optString("msg");
		r.otherData = json;
		return r;
	}

	static ApiResult<Object> of(ServerReturn<Object> sr) {
		ApiResult<Object> r = new ApiResult<Object>();
		r.code = sr.code;
		r.msg = sr.msg;
		return r;
	}

	@Override
	protected ApiResult<T> doInBackground(String... params) {
		try {
			return call();
		} catch (Exception e) {
			e.printStackTrace();
			ApiResult<T> r = new ApiResult<T>();
			r.code = "999";
			return r;
		}
	}

	@Override
	protected void onPostExecute(ApiResult<T> result) {
		if ("000".equals(result.code))
			done(result);
		else
			TaskUtils.showCodeMessage(activity, result.code, result.msg);
	}
}
