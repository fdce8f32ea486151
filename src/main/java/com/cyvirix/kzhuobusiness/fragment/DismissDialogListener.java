/*
 * Button listener that only dismisses the clicked dialog; onClick never uses the fragment
 * reference it holds.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final Tab3Fragment fragment;

    DismissDialogListener(final Tab3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
