/*
 * Connects views outside the chat package to the chat package's image cache and download task. A
 * cached bitmap comes back from the call itself, and a downloaded one arrives later through the
 * callback.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cyvirix.kzhuobusiness.chat.utils.BitmapLoadTask;

/**
 * Loads the image at a URL for an ImageView: one in the memory or disk cache is returned at once;
 * otherwise it is downloaded in the background and handed to the callback. The view is tagged with
 * the URL, so a callback can tell whether the view still shows that image.
 */
public class ImageLoader {

	public interface ImageCallback {
		void onBitmapLoaded(ImageView imageView, Bitmap bitmap);
	}

	public ImageLoader(Context context) {
	}

	public Bitmap loadBitmap(final ImageView view, String url, final ImageCallback callback) {
		if (url == null || url.length() == 0)
			return null;
		// The tag is set before either path runs, so a late callback can compare view.getTag()
		// with its URL. A view reused for a newer URL then carries the newer tag.
		view.setTag(url);
		Bitmap bitmap = com.cyvirix.kzhuobusiness.chat.utils.ImageLoader.loadBitmap(url);
		if (bitmap == null) {
			new BitmapLoadTask(new BitmapLoadTask.ImageLoadCallback() {
				public Bitmap transformBitmap(Bitmap srcBitmap, String tag) {
					return null;
				}

				public void onBitmapLoaded(Bitmap loadedBitmap, String sourceImagePath, Bitmap bitmap) {
					// A failed download produces no callback, so the view is left as it was.
					if (loadedBitmap != null)
						callback.onBitmapLoaded(view, loadedBitmap);
				}
			}).execute(url);
		}
		// Null here means either that the URL was empty or that a download is now under way.
		return bitmap;
	}
}
