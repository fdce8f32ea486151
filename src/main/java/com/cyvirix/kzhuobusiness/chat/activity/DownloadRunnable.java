/*
 * Background task that downloads a file from a URL into the activity's local path. It passes the
 * given parameters and cloud callback through, so progress and results are reported by that
 * callback.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

/**
 * 联系云端，下载图片
 * 
 */
class DownloadRunnable implements Runnable {
	final HttpFileManager manager;
	final String url;
	final Map params;
	final CloudOperationCallback callback;
	final ShowBigImageActivity activity;

	DownloadRunnable(ShowBigImageActivity showbigimageactivity,
			HttpFileManager httpfilemanager, String s, Map map,
			CloudOperationCallback cloudoperationcallback) {
		activity = showbigimageactivity;
		manager = httpfilemanager;
		url = s;
		params = map;
		callback = cloudoperationcallback;
	}

	public void run() {
		// localFilePath is read when the task runs, not when it is constructed.
		manager.downloadFile(url, activity.localFilePath, params, callback);
	}
}
