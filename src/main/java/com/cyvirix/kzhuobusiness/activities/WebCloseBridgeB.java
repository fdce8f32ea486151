/*
 * Gives page JavaScript an onCloseClick method, marked JavascriptInterface, that closes the owning
 * WebActivity.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.webkit.JavascriptInterface;

class WebCloseBridgeB {
    final WebActivity activity;

    WebCloseBridgeB(WebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onCloseClick() {
        activity.close();
    }
}
