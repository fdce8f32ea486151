/*
 * JavaScript bridge for WebActivity with three calls. One closes the screen, one starts
 * MapActivity for a result with request code 0 and toMap set to fromWeb, and one logs a newshoper
 * event through PageTracker.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.cyvirix.kzhuobusiness.utils.PageTracker;

class WebJsBridgeFull {
    final WebActivity activity;

    WebJsBridgeFull(WebActivity activity) {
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

    @JavascriptInterface
    public void onRegisterOk() {
        PageTracker.onEvent(activity, "newshoper");
    }
}
