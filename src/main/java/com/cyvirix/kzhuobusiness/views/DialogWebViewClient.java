/*
 * Ties a WebView's page lifecycle to the owning dialog's loading indicator: it is shown when a
 * page starts and hidden when it finishes. SSL errors are left to the default handling.
 */
package com.cyvirix.kzhuobusiness.views;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DialogWebViewClient extends WebViewClient {

	final BaseWebViewDialog dialog;
	
	DialogWebViewClient(BaseWebViewDialog webviewdialog) {
		dialog = webviewdialog;
	}

	@Override
	public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler,SslError sslerror) 
	{
		// 默认处理会取消加载证书无效的页面
		super.onReceivedSslError(webview, sslerrorhandler, sslerror);
	}

	@Override
	public void onPageStarted(WebView webview, String s,
			Bitmap bitmap) {
		// A failure in the indicator is printed and ignored, so the super call and the page load
		// still go ahead.
		try {
			dialog.showLoading("加载中");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPageStarted(webview, s, bitmap);
	}

	@Override
	public void onPageFinished(WebView webview, String s) {
		try {
			// Hidden on every finished page, including a page that ends after an error.
			dialog.hideLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPageFinished(webview, s);
		return;
	}
}
