/*
 * Dialog button handler that downloads the new app package from the update task's link through the
 * activity's DownloadManager.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.net.Uri;

class MainDownloadListener implements DialogInterface.OnClickListener {
    final MainActivity.CheckUpdateTask adapter;

    MainDownloadListener(MainActivity.CheckUpdateTask adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(adapter.versionInfo.getLink());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The request allows Wi-Fi and mobile networks but not roaming, and lists the download in
        // the downloads UI. It saves the file as kzhuo_shop.apk in the app's external files
        // directory and keeps the notification visible after completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setVisibleInDownloadsUi(true)
                .setDestinationInExternalFilesDir(adapter.activity, null,
                        "kzhuo_shop.apk").setTitle("正在下载中\t....")
                .setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        adapter.activity.downManager.enqueue(request);
    }
}
