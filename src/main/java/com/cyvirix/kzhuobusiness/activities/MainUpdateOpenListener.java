/*
 * Opens the update link with an ACTION_VIEW intent. After a successful start, the dialog is
 * dismissed and, if updateInfo.isEnabled() is true, the main activity finishes.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.model.UiConfig;

class MainUpdateOpenListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final UiConfig updateInfo;

    MainUpdateOpenListener(MainActivity activity, UiConfig updateInfo) {
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(updateInfo.getLink());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // If no app can handle the link, startActivity throws ActivityNotFoundException and
            // the catch block shows a toast. In that case the dialog stays open and the activity
            // keeps running.
            activity.startActivity(it);
            boolean finish = updateInfo.isEnabled();
            dialog.dismiss();
            if (finish) {
                activity.finish();
            }
        } catch (Exception e) {
            Toast.makeText(activity, "未找到相关应用", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
