/*
 * Click listener owned by a PayTask: it sets the preference cash to yes, then closes the
 * CashActivity it reaches through the task's activity field.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.View;

import com.cyvirix.kzhuobusiness.utils.UserPrefs;

class CashCloseAndCacheListener implements View.OnClickListener {
    final CashActivity.PayTask activity;

    CashCloseAndCacheListener(CashActivity.PayTask activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserPrefs.putString(activity.activity.getApplicationContext(), "cash", "yes");
        activity.activity.close();
    }
}
