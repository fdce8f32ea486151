/*
 * Object exposed to a WebView's JavaScript. A call to onCloseClick() from the page closes the
 * hosting DuiZhangActivity.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.webkit.JavascriptInterface;

class DuiZhangJsBridge {

	final DuiZhangActivity activity;

	DuiZhangJsBridge(DuiZhangActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void onCloseClick() {
		activity.close();
	}
}
