/*
 * Dialog that loads a web page during construction, adding a width and height taken from the
 * rob_chest_w and rob_chest_h dimensions; a touch outside it cancels it.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.webkit.WebView;

import com.cyvirix.kzhuobusiness.R;

/**
 * Dialog 小图显示web页面
 */
public class SmallWebViewDialog extends BaseWebViewDialog {

	private WebView webView;

	public SmallWebViewDialog(String url,Context context) {
		super(context);
		initContent(url);
	}

	public SmallWebViewDialog(String url,Context context, int theme) {
		super(context, theme);
		initContent(url);
	}

	private void initContent(String url) {
		setContentView(R.layout.dialog_webview_small);
		setCanceledOnTouchOutside(true);
		webView = (WebView) this.findViewById(R.id.smallweb_webview);
		initWebView(webView);
		// A null or empty address skips the load and leaves the WebView blank.
		if(url!=null&&url.length()>0){
			
			
			 // Both dimensions are converted to pixels and truncated; unlike the other web
			 // dialogs, width and height can differ here.
			 int  scc_image_w=(int)getContext().getResources().getDimension(R.dimen.rob_chest_w);
			 int  scc_image_h=(int)getContext().getResources().getDimension(R.dimen.rob_chest_h);
			// Uses "&" after an existing query and "?" otherwise; for example "p" becomes
			// "p?width=W&height=H".
			if(url.contains("?")){
            	url=url+"&width="+scc_image_w+"&height="+scc_image_h;
            }else{
            	url=url+"?width="+scc_image_w+"&height="+scc_image_h;
            }
			webView.loadUrl(url);
		}
	}
}
