/*
 * Exposes onCloseClick to page JavaScript through the JavascriptInterface annotation, letting the
 * page close UserHelpActivity.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.webkit.JavascriptInterface;

class UserHelpJsBridge {
    final UserHelpActivity activity;

    UserHelpJsBridge(UserHelpActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onCloseClick() {
        activity.close();
    }
}
