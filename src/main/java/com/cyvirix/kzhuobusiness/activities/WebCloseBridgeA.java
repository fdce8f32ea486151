/*
 * Gives page JavaScript an onCloseClick method, marked JavascriptInterface, that closes the owning
 * WebActivity.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.webkit.JavascriptInterface;

class WebCloseBridgeA {
    final WebActivity activity;

    WebCloseBridgeA(WebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onCloseClick() {
        activity.close();
    }
}
