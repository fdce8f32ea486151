/*
 * Dialog button handler that dismisses the dialog and, when the UiConfig reports enabled, ends the
 * whole process.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.DialogInterface;

import com.cyvirix.kzhuobusiness.model.UiConfig;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final MyNFragment fragment;
    final UiConfig updateInfo;

    ExitConfirmListener(MyNFragment fragment, UiConfig updateInfo) {
        this.fragment = fragment;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean isMustUpdate = updateInfo.isEnabled();
        dialog.dismiss();
        // System.exit(0) stops the process at once, so no further lifecycle callbacks run; it is
        // reached only when isEnabled returned true.
        if (isMustUpdate)
            System.exit(0);
    }
}
