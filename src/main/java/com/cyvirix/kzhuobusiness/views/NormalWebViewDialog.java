/*
 * Dialog that loads a web page during construction, with a square width and height taken from
 * ad_web_size, and that closes on a touch outside it.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.webkit.WebView;

import com.cyvirix.kzhuobusiness.R;

/**
 * Dialog 显示web页面
 */
public class NormalWebViewDialog extends BaseWebViewDialog {

	private WebView webView;

	public NormalWebViewDialog(String url,Context context) {
		super(context);
		initContent(url);
	}

	public NormalWebViewDialog(String url,Context context, int theme) {
		super(context, theme);
		initContent(url);
	}

	private void initContent(String url) {
		setContentView(R.layout.dialog_webview_normal);
		setCanceledOnTouchOutside(true);
		webView = (WebView) this.findViewById(R.id.normalweb_webview);
		initWebView(webView);
		// A null or empty address skips the load and leaves the WebView blank.
		if(url!=null&&url.length()>0){
			 int  image_halfw=(int)getContext().getResources().getDimension(R.dimen.ad_web_size);
			// Uses "&" after an existing query and "?" otherwise; for example "p" becomes
			// "p?width=N&height=N".
			if(url.contains("?")){
            	url=url+"&width="+image_halfw+"&height="+image_halfw;
            }else{
            	url=url+"?width="+image_halfw+"&height="+image_halfw;
            }
			webView.loadUrl(url);
		}
			 
	}
}
