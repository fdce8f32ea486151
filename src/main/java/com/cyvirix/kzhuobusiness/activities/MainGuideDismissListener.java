/*
 * Dismisses the guide dialog when clicked, leaving the main screen's guide layout unchanged.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.View;

import com.cyvirix.kzhuobusiness.shares.GuideDialog;

class MainGuideDismissListener implements View.OnClickListener {
    final MainActivity activity;
    final GuideDialog dialog;

    MainGuideDismissListener(MainActivity activity, GuideDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
