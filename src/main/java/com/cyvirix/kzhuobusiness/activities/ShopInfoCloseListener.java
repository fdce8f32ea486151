/*
 * Click listener that calls close on its ShopInfoActivity each time the view it is set on is
 * clicked.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.View;

class ShopInfoCloseListener implements View.OnClickListener {
    final ShopInfoActivity activity;

    ShopInfoCloseListener(ShopInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.close();
    }
}
