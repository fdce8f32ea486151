/*
 * Handles declining an update. When versionInfo.isEnabled() is true, the whole process exits;
 * otherwise the choice is only logged.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.DialogInterface;

import com.cyvirix.kzhuobusiness.utils.Logger;

class MainNoUpdateListener implements DialogInterface.OnClickListener {
    final MainActivity.CheckUpdateTask adapter;

    MainNoUpdateListener(MainActivity.CheckUpdateTask adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (adapter.versionInfo.isEnabled()) {
            // System.exit does not return, so the log line below runs only when isEnabled() is
            // false.
            System.exit(0);
        }
        Logger.logWithLocation("alertdialog", " 没有跟新");
    }
}
