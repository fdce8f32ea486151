/*
 * Shows a progress dialog on the campaign activity while a page loads and closes it when the page
 * finishes. SSL errors get the default WebViewClient handling, which cancels the load. When the
 * reported error code equals 404, it tries to replace the page body with a fixed message.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvirix.kzhuobusiness.utils.Logger;

/**
 * 活动页面加载回调
 */
class CampaignWebViewClient extends WebViewClient {
	final PushCampaignCenterActivity activity;

	CampaignWebViewClient(PushCampaignCenterActivity pushcampaigncenteractivity) {
		activity = pushcampaigncenteractivity;
	}

	public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler,
			SslError sslerror) {
		super.onReceivedSslError(webview, sslerrorhandler, sslerror);
	}

	public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
		try {
			// Exceptions while showing the dialog are caught and printed, so the page load still
			// continues to super.
			activity.showProgressDialog("加载中");
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		super.onPageStarted(webview, s, bitmap);
	}

	public void onPageFinished(WebView webview, String s) {
		Logger.logWithLocation("test.dev", "onPageFinished");
		// This closes the dialog that onPageStarted opened.
		activity.dismissProgressDialog();
		super.onPageFinished(webview, s);
	}

	public void onReceivedError(WebView webview, int i, String s, String s1) {
		super.onReceivedError(webview, i, s, s1);
		// Any other error code gets only the default handling.
		if (i == 404)
			try {
				// Passes a javascript: string to loadData that sets document.body.innerHTML to a
				// fixed message asking the user to retry or press back.
				webview.loadData((new StringBuilder()).append("javascript:document.body.innerHTML=\"").append("出错了亲，稍后重试，按返回键返回！").append(
						"\"").toString(), "text/html", "UTF-8");
			} catch (Exception exception) {
				exception.printStackTrace();
			}
	}
}
