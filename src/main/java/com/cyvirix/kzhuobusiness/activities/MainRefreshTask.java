/*
 * Timer task that calls the activity's mapRefresh on the Timer's background thread each time it
 * fires.
 */
package com.cyvirix.kzhuobusiness.activities;

import java.util.TimerTask;

class MainRefreshTask extends TimerTask {
    final MainActivity activity;

    MainRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mapRefresh();
    }
}
