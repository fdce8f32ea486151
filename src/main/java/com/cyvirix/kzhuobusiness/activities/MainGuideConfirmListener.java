/*
 * On a confirm click, advances the guide dialog to its next step and then hides the main screen's
 * guide layout.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.View;

import com.cyvirix.kzhuobusiness.shares.GuideDialog;

class MainGuideConfirmListener implements View.OnClickListener {
    final MainActivity activity;
    final GuideDialog dialog;

    MainGuideConfirmListener(MainActivity activity, GuideDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showNextGuide();
        activity.guidelayout.setVisibility(View.GONE);
    }
}
