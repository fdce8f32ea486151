/*
 * On confirm, starts a fresh CancelDiscountTask for the fragment's discountId, keeps it in
 * cancelTask, and closes the dialog.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.DialogInterface;

/**
 * Starts the cancel request and dismisses the dialog.
 */
class ConfirmTaskDialogListener implements DialogInterface.OnClickListener {
    final Tab3Fragment fragment;

    ConfirmTaskDialogListener(final Tab3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // A new instance is needed on every click because an AsyncTask can be executed only once.
        fragment.cancelTask = fragment.new CancelDiscountTask();
        fragment.cancelTask.execute(fragment.discountId);
        dialog.dismiss();
    }
}
