/*
 * Touch listener that never consumes events. Returning false lets the view handle every touch as
 * though no listener were set.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.MotionEvent;
import android.view.View;

class GuideTouchListener implements View.OnTouchListener {
    final NewGuideActivity activity;

    GuideTouchListener(NewGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
