/*
 * Dialog button handler that starts a download of the update file, using the file path from the
 * update task's result as the request URL and the activity's download manager to queue it.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.net.Uri;

class ApkDownloadClickListener implements
		DialogInterface.OnClickListener {
	final EntranceActivity.UpdateTask updateCheck;

	ApkDownloadClickListener(EntranceActivity.UpdateTask updateTask) {
		updateCheck = updateTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The request is allowed on mobile or Wi-Fi but not while roaming, saves as kzhuo_shop.apk
		// in the app's external files directory, and its notification stays after completion.
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(updateCheck.result.getFilePath()));
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		request.setVisibleInDownloadsUi(true);
		request.setDestinationInExternalFilesDir(updateCheck.activity,
				null, "kzhuo_shop.apk");
		request.setTitle("正在下载中\t....");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);// 下载状态栏提示

		updateCheck.activity.downManager.enqueue(request);
	}
}
