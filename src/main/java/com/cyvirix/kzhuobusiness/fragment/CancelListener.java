/*
 * Dialog button listener tied to a MyNFragment; its onClick body is empty, so pressing the button
 * runs no code of its own.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    final MyNFragment fragment;

    CancelListener(MyNFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
