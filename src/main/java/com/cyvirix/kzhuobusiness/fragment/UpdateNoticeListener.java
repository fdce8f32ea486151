/*
 * Handles dismissal of the update prompt. When the version info marks the update as mandatory, the
 * process exits; otherwise it only logs that no update was taken.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.DialogInterface;

import com.cyvirix.kzhuobusiness.utils.Logger;

class UpdateNoticeListener implements DialogInterface.OnClickListener
{

    UpdateNoticeListener( final FragmentMe.UpdateCheckTask updateCheckTask )
    {
        updateChecker = updateCheckTask;
    }


    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // Only the exact string "true" forces exit; null or any other value falls through to the
        // log.
        if ( "true".equals( updateChecker.versionInfo.getIsMustUpdate() ) )
        {
            System.exit( 0 );
        }
        Logger.logWithLocation( "alertdialog", " 没有跟新" );
    }

    final FragmentMe.UpdateCheckTask updateChecker;
}
