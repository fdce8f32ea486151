/*
 * Closes the given dialog when the view is clicked. Dialog.cancel also notifies the dialog's
 * cancel listener, if one is set, before dismissing it.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.AlertDialog;
import android.view.View;

class CashDetailCancelListener implements View.OnClickListener {
    final KzhuoCashDetailActivity activity;
    final AlertDialog dialog;

    CashDetailCancelListener(KzhuoCashDetailActivity activity,
                             AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
