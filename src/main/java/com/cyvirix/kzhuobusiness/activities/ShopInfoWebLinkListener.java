/*
 * On click, opens WebActivity through gotoNextActivityWithBundle with webType set to 1 in the
 * Bundle, then calls close on the ShopInfoActivity.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.os.Bundle;
import android.view.View;

class ShopInfoWebLinkListener implements View.OnClickListener {
    final ShopInfoActivity activity;

    ShopInfoWebLinkListener(ShopInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("webType", 1);
        activity.gotoNextActivityWithBundle(activity, bundle, WebActivity.class);
        activity.close();
    }
}
