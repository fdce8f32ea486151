/*
 * JavaScript bridge held by a WebDataTask; its onCloseClick reaches the WebActivity through the
 * task's activity field and closes it.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.webkit.JavascriptInterface;

class WebCloseBridgeNested {
    final WebActivity.WebDataTask webDataTask;

    WebCloseBridgeNested(WebActivity.WebDataTask webDataTask) {
        this.webDataTask = webDataTask;
    }

    @JavascriptInterface
    public void onCloseClick() {
        webDataTask.activity.close();
    }
}
