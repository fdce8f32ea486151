/*
 * Broadcast receiver that refreshes the main screen's unread indicator for any broadcast it
 * receives. It ignores the contents of the intent.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainUnreadReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainUnreadReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshUnreadTip();
    }
}
