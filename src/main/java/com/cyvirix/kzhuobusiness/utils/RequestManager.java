/*
 * Lazily builds one Volley RequestQueue tied to the current application object. The method is
 * synchronized, so concurrent first calls make only one queue.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cyvirix.kzhuobusiness.KzhuoshopApplication;

/** The app's one Volley queue (made again for a new Application, as a new process would). */
public class RequestManager {
	private static RequestQueue queue;
	private static Context owner;

	public static synchronized RequestQueue getQueue() {
		Context app = KzhuoshopApplication.getInstance();
		if (queue == null || owner != app) {
			// The old queue is stopped before it is replaced, so its dispatcher threads end.
			if (queue != null)
				queue.stop();
			queue = Volley.newRequestQueue(app);
			owner = app;
		}
		return queue;
	}
}
