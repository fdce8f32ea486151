/*
 * Click listener that finishes its CaptureActivity whenever the view it is set on is clicked.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.View;

class CaptureCloseListener implements View.OnClickListener {
    final CaptureActivity activity;

    CaptureCloseListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
