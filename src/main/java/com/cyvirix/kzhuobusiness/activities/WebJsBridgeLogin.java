/*
 * From JavaScript, finishes LoginActivity.instance and then closes WebActivity; instance must be
 * non-null when the page makes this call.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.webkit.JavascriptInterface;

class WebJsBridgeLogin {
    final WebActivity activity;

    WebJsBridgeLogin(WebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onCloseClick() {
        LoginActivity.instance.finish();
        activity.close();
    }
}
