/*
 * Configures a WebView with JavaScript, DOM storage and default clients, then loads the URL. load
 * always runs setup again, so each call replaces the clients.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Sets a WebView up for the shop's pages (scripts on, links open in the same view) and loads a URL. */
public class WebViewLoader {

	@SuppressLint("SetJavaScriptEnabled")
	public void setup(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// A plain WebViewClient keeps link navigation inside this view instead of handing it to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
	}

	public void load(Activity activity, WebView webView, String url) {
		setup(webView);
		webView.loadUrl(url);
	}
}
