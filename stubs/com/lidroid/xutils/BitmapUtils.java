// Stand-in for xUtils 2's BitmapUtils: loads a local file or an http URL into an ImageView off the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
	private final BitmapFactory.Options options = new BitmapFactory.Options();

	public BitmapUtils(Context context) {
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		options.inPreferredConfig = config;
	}

	/** Nothing is shown if the image can't be loaded. */
	public void display(final ImageView view, final String uri) {
		if (uri == null || uri.length() == 0) return;
		final Handler main = new Handler(Looper.getMainLooper());
		// A new thread is started and the image decoded afresh on every call: there is no memory
		// or disk cache here, unlike xUtils' BitmapUtils.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bm = null;
				try {
					if (uri.startsWith("http://") || uri.startsWith("https://")) {
						InputStream in = new URL(uri).openStream();
						bm = BitmapFactory.decodeStream(in, null, options);
						in.close();
					} else {
						bm = BitmapFactory.decodeFile(uri, options);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap loaded = bm;
				if (loaded != null) main.post(new Runnable() {
					@Override
					public void run() {
						view.setImageBitmap(loaded);
					}
				});
			}
		}, "BitmapUtils");
		t.setDaemon(true);
		t.start();
	}
}
