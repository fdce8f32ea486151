/*
 * Opens the update link from UiConfig in whichever app handles ACTION_VIEW for that URI, then
 * dismisses the dialog and ends the process.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.model.UiConfig;

final class UpdateOpenListener implements DialogInterface.OnClickListener {
    final MyNFragment fragment;
    final UiConfig updateInfo;

    UpdateOpenListener(MyNFragment fragment, UiConfig updateInfo) {
        this.fragment = fragment;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse(updateInfo.getLink());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // If no app can handle the URI, startActivity throws, so the dismiss and exit are
            // skipped and a toast is shown instead, leaving the dialog open.
            fragment.startActivity(it);
            dialog.dismiss();
            // The process exits right after handing the link to the other app.
            System.exit(0);
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), "未找到相关应用", Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }
}
