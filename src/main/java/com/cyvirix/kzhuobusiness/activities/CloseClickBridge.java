/*
 * JavaScript bridge: page script calling onCloseClick closes the activity held by the book task.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.webkit.JavascriptInterface;

class CloseClickBridge {
	final AccountActivity.BookTask owner;

	CloseClickBridge(AccountActivity.BookTask bookTask) {
		owner = bookTask;
	}

	@JavascriptInterface
	public void onCloseClick() {
		owner.activity.close();
	}
}
