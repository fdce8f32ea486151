/*
 * The base for the feed's Volley listeners. Each answer is parsed into an ApiResult of the
 * subclass's type, and finish always runs first. Code "000" then passes otherData to done, and any
 * other code goes to TaskUtils.showCodeMessage. A network error runs finish and shows a fixed
 * toast.
 */
package com.cyvirix.weibo.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.weibo.bean.WeiboBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/** The feeds' answers from the weibo server: "000" goes to done, others to the server's message. */
public abstract class WeiboAnswer<T> implements Response.Listener<String>, Response.ErrorListener {
	/**
	 * A Gson type for a list of posts, needed because List<WeiboBean> alone loses its element type
	 * at runtime.
	 */
	public static final Type POSTS = new TypeToken<List<WeiboBean>>() {
	}.getType();
	private final Type type;

	protected WeiboAnswer(Type type) {
		this.type = type;
	}

	/** Runs first, on success and failure alike (the progress and the list's spinners stop). */
	protected abstract void finish();

	protected abstract void done(T data, ApiResult<T> result);

	@Override
	public void onResponse(String answer) {
		// finish runs before parsing, so spinners and dialogs stop even when the code is an error.
		finish();
		ApiResult<T> r = JsonRequestFactory.parse(answer, type);
		// Putting the constant first means a null code does not throw; it simply counts as an
		// error.
		if ("000".equals(r.code))
			done(r.otherData, r);
		else
			TaskUtils.showCodeMessage(com.cyvirix.kzhuobusiness.KzhuoshopApplication.getInstance(), r.code, r.msg);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		finish();
		ToastUtils.showToast("网络不给力，请稍后再试");
	}
}
