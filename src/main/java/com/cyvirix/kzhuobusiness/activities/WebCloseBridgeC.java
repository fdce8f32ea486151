/*
 * Gives page JavaScript an onCloseClick method, marked JavascriptInterface, that closes the owning
 * WebActivity.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.webkit.JavascriptInterface;

class WebCloseBridgeC {
    final WebActivity activity;

    WebCloseBridgeC(WebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onCloseClick() {
        activity.close();
    }
}
