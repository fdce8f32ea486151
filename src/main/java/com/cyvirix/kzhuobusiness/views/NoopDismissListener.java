/*
 * Dismiss listener that keeps a BaseWebViewDialog reference; its onDismiss does nothing.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.DialogInterface;

class NoopDismissListener implements DialogInterface.OnDismissListener {
	
	final BaseWebViewDialog dialog;

	NoopDismissListener(BaseWebViewDialog paramBaseWebViewDialog) {
		dialog = paramBaseWebViewDialog;
	}

	/**
	 * Dismissing has no effect here.
	 */
	public void onDismiss(DialogInterface dialoginterface) {
	}
}
