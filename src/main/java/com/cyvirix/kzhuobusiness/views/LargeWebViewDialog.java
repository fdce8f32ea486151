/*
 * Dialog that loads the given address unchanged into a WebView, using the large web-view layout.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.cyvirix.kzhuobusiness.R;

public class LargeWebViewDialog extends BaseWebViewDialog {

	private WebView webView;
	private String url;

	/**
	 * With this constructor url stays null.
	 */
	public LargeWebViewDialog(Context context) {
		super(context);
	}

	public LargeWebViewDialog(String url, Context context, int theme) {

		super(context, theme);
		this.url = url;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_webview_large);
		webView = (WebView) this.findViewById(R.id.webView_ad);
		
		// The WebView is prepared before the load; any exception from loading is printed and the
		// dialog stays open.
		this.initWebView(webView);
		try {
			webView.loadUrl(url);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	

}
