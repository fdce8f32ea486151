/*
 * Fetches an image over HTTP with a plain HttpURLConnection, through one shared instance that
 * holds no state.
 */
package com.cyvirix.kzhuobusiness.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Opens the stream of an image at a URL; null when it cannot be had. Call it off the main thread. */
public class ImageLoader2 {

	private static final ImageLoader2 instance = new ImageLoader2();

	public static ImageLoader2 getInstance() {
		return instance;
	}

	public InputStream getStream(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Any status other than 200 gives null. Both timeouts are 30 seconds, and the caller
			// owns the returned stream and closes it.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream() : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
