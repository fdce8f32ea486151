/*
 * Cloud download callback for the big-image screen. Each event posts its UI work to the activity
 * with runOnUiThread: failure shows the default image, progress updates the dialog text, and
 * success decodes and displays the file.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.util.Log;

import com.easemob.cloud.CloudOperationCallback;
import com.cyvirix.kzhuobusiness.R;

import java.io.File;

/**
 * 图片下载回调
 * 
 */
class ImageDownloadCallback implements CloudOperationCallback {
	final ShowBigImageActivity activity;

	ImageDownloadCallback(ShowBigImageActivity showbigimageactivity) {
		activity = showbigimageactivity;
	}

	public void onError(String s) {
		Log.e("###", "offline file transfer error:" + s);
		// A failed transfer can leave a partial file at localFilePath, so it is deleted before the
		// failure is reported.
		File file = new File(activity.localFilePath);
		if (file.exists() && file.isFile())
			file.delete();
		activity.runOnUiThread(new DownloadFailedRunnable(this));
	}

	public void onProgress(int i) {
		Log.d("ease", (new StringBuilder()).append("Progress: ").append(i)
				.toString());
		String s = activity.getResources().getString(
				R.string.Download_the_pictures_new);
		activity.runOnUiThread(new ProgressMessageRunnable(this, s, i));
	}

	public void onSuccess(String s) {
		activity.runOnUiThread(new UpdateImageRunnable(this));
	}
}
