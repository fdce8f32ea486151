/*
 * Starts downloading the update package when the user accepts the update dialog. It builds a
 * DownloadManager request from the version info's file path and queues it on the fragment's
 * download manager.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.net.Uri;

class UpdateDownloadListener implements DialogInterface.OnClickListener
{

    UpdateDownloadListener( final FragmentMe.UpdateCheckTask updateCheckTask )
    {
        updateChecker = updateCheckTask;
    }


    @Override
    public void onClick( DialogInterface dialog, int which )
    {

        DownloadManager.Request request = new DownloadManager.Request( Uri.parse( updateChecker.versionInfo.getFilePath() ) );
        // Downloads are allowed on Wi-Fi and mobile networks, but setAllowedOverRoaming(false)
        // stops them while roaming.
        request.setAllowedNetworkTypes( DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE );
        request.setAllowedOverRoaming( false );
        request.setVisibleInDownloadsUi( true );
        // The file goes into the app's external files directory with a null type, so it is written
        // at that directory's root as kzhuo_shop.apk.
        request.setDestinationInExternalFilesDir( updateChecker.fragment.mActivity, null, "kzhuo_shop.apk" );
        request.setTitle( "正在下载中\t...." );
        request.setNotificationVisibility( 1 );
        // 添加一个下载任务
        updateChecker.fragment.downloadManager.enqueue( request );

    }

    final FragmentMe.UpdateCheckTask updateChecker;
}
