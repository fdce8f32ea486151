/*
 * Handles two controls on the cash screen. The network button opens the system wireless settings.
 * The resend-code text calls start on the activity's time object and queries again with reserveId
 * and payNowTel through a new QueryTask.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.cyvirix.kzhuobusiness.R;

class CashResendListener implements View.OnClickListener {
    final CashActivity activity;

    CashResendListener(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Other view ids fall through with no action.
        switch (v.getId()) {
            case R.id.network_btn: // 系统设置
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                activity.startActivity(intent);
                break;
            case R.id.cash_resend_code_text:
                activity.time.start();
                // A new QueryTask each time, since an AsyncTask can run only once.
                activity.repeatTask = activity.new QueryTask();
                activity.repeatTask.execute(activity.reserveId, activity.payNowTel);
                break;
        }
    }
}
