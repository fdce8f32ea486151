/*
 * Broadcast receiver that acts only on intents whose from extra equals WXPayEntryActivity, passing
 * them to the dialog's onActivityResult as request code 12 with RESULT_OK and the original intent.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for WXPay callback broadcasts and forwards them to the dialog.
 */
class PayResultReceiver extends BroadcastReceiver {
    final ChargeDialog dialog;

    PayResultReceiver(final ChargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        // Null intents are ignored.
        if (i == null) {
            return;
        }
        String from = i.getStringExtra("from");
        if ("WXPayEntryActivity".equals(from)) {
            dialog.onActivityResult(12, Activity.RESULT_OK, i);
        }
    }
}
