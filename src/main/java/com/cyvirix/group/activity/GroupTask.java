/*
 * Subclasses supply call, which runs on the background thread, and done, which runs on the main
 * thread with the decoded data. failed shows the code's message through TaskUtils. Any exception
 * from call becomes a result with code "999", no message and no data, so onPostExecute still has a
 * result to dispatch. Subclasses that override onPostExecute do their UI cleanup first and then
 * call super to keep the dispatch.
 */
package com.cyvirix.group.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;

import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupRequest;
import com.cyvirix.kubang.model.TagInfo;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A call to the group server off the main thread: a failed request answers "999"; "000" goes to done,
 * any other code to failed (the server's message as a toast).
 */
abstract class GroupTask<P, T> extends AsyncTask<String, P, ApiResult<T>> {
	/**
	 * Gson TypeTokens keep the generic list types that List.class would lose to erasure; they are
	 * passed as group's type argument.
	 */
	static final Type GROUPS = new TypeToken<List<GroupInfo>>() {
	}.getType(), MEMBERS = new TypeToken<List<GroupMember>>() {
	}.getType(), REQUESTS = new TypeToken<List<GroupRequest>>() {
	}.getType(), TAGS = new TypeToken<List<TagInfo>>() {
	}.getType();
	final Context context;

	GroupTask(Context context) {
		this.context = context;
	}

	abstract ApiResult<T> call() throws Exception;

	/** A call to the group server's method; its data read as type (null: the data's JSONObject). */
	static <T> ApiResult<T> group(String method, Type type, String... kv) throws Exception {
		return JsonRequestFactory.call("group", method, type, kv);
	}

	abstract void done(T data, ApiResult<T> result);

	void failed(ApiResult<T> result) {
		TaskUtils.showCodeMessage(context, result.code, result.msg);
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
			done(result.otherData, result);
		else
			failed(result);
	}
}
