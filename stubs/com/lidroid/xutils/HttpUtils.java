// Stand-in for xUtils 2's HttpUtils: sends a request on a background thread and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
	private static final int TIMEOUT = 15000;

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Returns nothing, where xUtils' send returns a handler that can cancel the request; and only
	 * onSuccess or onFailure is ever called here, never onStart or onLoading.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				String body = null;
				HttpException error = null;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(params == null ? url : params.appendTo(url))
							.openConnection();
					c.setConnectTimeout(TIMEOUT);
					c.setReadTimeout(TIMEOUT);
					c.setRequestMethod(method.name());
					if (method == HttpRequest.HttpMethod.POST)
						c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					if (params != null)
						for (Map.Entry<String, String> h : params.getHeaders().entrySet())
							c.setRequestProperty(h.getKey(), h.getValue());
					if (method == HttpRequest.HttpMethod.POST) {
						// No body parameters are ever added, so the form body is empty.
						c.setDoOutput(true);
						c.setFixedLengthStreamingMode(0);
						OutputStream out = c.getOutputStream();
						out.close();
					}
					code = c.getResponseCode();
					InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
					body = in == null ? "" : read(in);
					if (code != 200) error = new HttpException(code + " " + c.getResponseMessage(), null);
					c.disconnect();
				} catch (IOException e) {
					error = new HttpException(e.toString(), e);
				}
				final int status = code;
				final String result = body;
				final HttpException failure = error;
				main.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (failure != null) callBack.onFailure(failure, failure.getMessage());
						else callBack.onSuccess(new ResponseInfo<T>(status, (T) result));
					}
				});
			}
		}, "HttpUtils");
		t.setDaemon(true);
		t.start();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
		in.close();
		return buf.toString("UTF-8");
	}
}
