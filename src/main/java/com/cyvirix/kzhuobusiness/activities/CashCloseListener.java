/*
 * Click listener that calls close on its CashActivity whenever the view it is set on is clicked.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.View;

class CashCloseListener implements View.OnClickListener {
    final CashActivity activity;

    CashCloseListener(CashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.close();
    }
}
