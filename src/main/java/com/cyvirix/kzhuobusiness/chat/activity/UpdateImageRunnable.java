/*
 * After a successful download, runs on the UI thread and decodes the local file scaled to the
 * screen's width and height. It shows the bitmap, caches it by path and sets isDownloaded, or
 * falls back to the default image if decoding returns null.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.util.DisplayMetrics;

import com.easemob.util.ImageUtils;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapMemoryCache;

/**
 * 更新imageview
 * 
 */
class UpdateImageRunnable implements Runnable {
	final ImageDownloadCallback callback;

	UpdateImageRunnable(ImageDownloadCallback imagedownloadcallback) {
		callback = imagedownloadcallback;
	}

	public void run() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		callback.activity.getWindowManager().getDefaultDisplay().getMetrics(
				displaymetrics);
		int i = displaymetrics.widthPixels;
		int j = displaymetrics.heightPixels;
		callback.activity.bitmap = ImageUtils.decodeScaleImage(
				callback.activity.localFilePath, i, j);
		// A null bitmap leaves isDownloaded unchanged and adds nothing to the cache.
		if (callback.activity.bitmap == null) {
			callback.activity.image
					.setImageResource(callback.activity.default_res);
		} else {
			callback.activity.image
					.setImageBitmap(callback.activity.bitmap);
			BitmapMemoryCache.getInstance().put(
					callback.activity.localFilePath,
					callback.activity.bitmap);
			callback.activity.isDownloaded = true;
		}
		// The dialog is dismissed in both cases, but only if it exists.
		if (callback.activity.pd != null)
			callback.activity.pd.dismiss();
	}
}
