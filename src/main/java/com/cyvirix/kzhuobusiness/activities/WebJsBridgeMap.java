/*
 * JavaScript bridge for WebActivity: onCloseClick closes the screen, and onTransClick starts
 * MapActivity for a result with request code 0 and the extra toMap set to fromWeb.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Intent;
import android.webkit.JavascriptInterface;

class WebJsBridgeMap {
    final WebActivity activity;

    WebJsBridgeMap(WebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onCloseClick() {
        activity.close();
    }

    @JavascriptInterface
    public void onTransClick() {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("toMap", "fromWeb");
        activity.startActivityForResult(intent, 0);
    }
}
