/*
 * Timer task that resets the guide activity's back-key click count to zero; it runs on the Timer's
 * background thread.
 */
package com.cyvirix.kzhuobusiness.activities;

import java.util.TimerTask;

class GuideBackResetTask extends TimerTask {
    final NewGuideActivity activity;

    GuideBackResetTask(NewGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.keyBackClickCount = 0;
    }
}
