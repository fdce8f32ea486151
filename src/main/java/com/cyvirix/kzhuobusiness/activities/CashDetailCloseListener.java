/*
 * Click handler that passes closing on to the cash detail activity's close method.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.View;

class CashDetailCloseListener implements View.OnClickListener {
    final KzhuoCashDetailActivity activity;

    CashDetailCloseListener(KzhuoCashDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.close();
    }
}
