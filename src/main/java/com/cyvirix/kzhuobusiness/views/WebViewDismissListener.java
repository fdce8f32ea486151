/*
 * Dismiss handler for a web-view dialog. It first forwards the event to the dialog's own
 * dismissListener, if one is set, and then stops and destroys the dialog's WebView.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.DialogInterface;

class WebViewDismissListener implements DialogInterface.OnDismissListener {
	
	final BaseWebViewDialog dialog;

	WebViewDismissListener(BaseWebViewDialog paramBaseWebViewDialog) {
		dialog = paramBaseWebViewDialog;
	}

	public void onDismiss(DialogInterface dialoginterface) {
		// The external listener runs first, while the WebView is still alive.
		if (dialog.dismissListener != null) {
			dialog.dismissListener.onDismiss(dialoginterface);
		}
        // Errors are printed; once destroyed, the WebView must not be loaded again.
        try {  
            if(dialog.webView!=null){  
            	dialog.webView.stopLoading();  
            	dialog.webView.destroy();  
            }  
        } catch (Exception e) {  
            e.printStackTrace();  
        } 
	}
}
