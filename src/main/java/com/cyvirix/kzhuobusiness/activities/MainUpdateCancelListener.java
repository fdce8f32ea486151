/*
 * Cancel button for the update dialog. It dismisses the dialog and, when updateInfo.isEnabled() is
 * true, also finishes the main activity.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.DialogInterface;

import com.cyvirix.kzhuobusiness.model.UiConfig;

class MainUpdateCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final UiConfig updateInfo;

    MainUpdateCancelListener(MainActivity activity, UiConfig updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is read before dismissing. A true value means that declining closes the screen.
        boolean finish = updateInfo.isEnabled();
        dialog.dismiss();
        if (finish) {
            activity.finish();
        }
    }
}
