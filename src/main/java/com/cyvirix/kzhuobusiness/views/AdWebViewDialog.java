/*
 * Shows a web page in a dialog whose address is built in onCreate. buildSignedUrl first appends a
 * signed query string, and the fields it signs depend on the stored login status. onCreate then
 * appends a square width and height taken from the ad_web_size dimension before loading. The
 * inherited initWebView prepares the WebView before any load happens.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class AdWebViewDialog extends BaseWebViewDialog {

	private WebView webView;
	/**
	 * Address given at construction; it is read only in onCreate, so it is used once the dialog is
	 * first created.
	 */
	private String url;

	public AdWebViewDialog(String url, Context context, int theme) {

		super(context, theme);
		this.url = url;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_webview_ad);
		webView = (WebView) this.findViewById(R.id.webView_ad);
		
		this.initWebView(webView);
		// Any exception from signing or building stops the load, and the catch only prints it, so
		// the dialog stays blank.
		try {
			String signedUrl = buildSignedUrl(url);
			 // The dimension is converted to pixels and truncated to int, and the same value is
			 // used for both width and height.
			 int  image_halfw=(int)getContext().getResources().getDimension(R.dimen.ad_web_size);
	            
	            // Picks the separator by whether a query is already present: "a?x=1" becomes
	            // "a?x=1&width=N&height=N", while "a" becomes "a?width=N&height=N".
	            if(signedUrl.contains("?")){
	            	signedUrl=signedUrl+"&width="+image_halfw+"&height="+image_halfw;
	            }else{
	            	signedUrl=signedUrl+"?width="+image_halfw+"&height="+image_halfw;
	            }
			
			webView.loadUrl(signedUrl);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Both branches sign the same base fields, and a "loginednew" status also adds userId. The
	 * sign is computed before "sign" itself is put into the map, so the signature covers every
	 * other field but not itself.
	 */
	public String buildSignedUrl(String url) throws Exception {

		Map<String, String> params = null;
		// Putting the constant first means a null stored status falls through to the else branch
		// instead of throwing.
		if("loginednew".equals(UserPrefs.getString(getContext(), "loginStatus")) ){
			params = new HashMap<String, String>();
			params.put("v", "1.1");
			params.put("returnType", "json");
			params.put("callType", "android");
			params.put("appV", CommonUtils.getVersionName(getContext()));
			params.put("uuid",AppConfig.userAvatarUrl);
			params.put("userId", UserPrefs.getUserId());
			
			
			String sign = CommonUtils.getSign(params,
					"API_SIGN_KEY_PLACEHOLDER");
			params.put("sign", sign);

			// The query string is appended directly, so the form of the incoming url must suit
			// what buildParams produces.
			url += CommonUtils.buildParams(params);

			
		}else{

			params = new HashMap<String, String>();
			params.put("v", "1.1");
			params.put("returnType", "json");
			params.put("callType", "android");
			
			
			params.put("uuid",AppConfig.userAvatarUrl);
			params.put("appV", CommonUtils.getVersionName(getContext()));
			
			
			String sign = CommonUtils.getSign(params,
					"API_SIGN_KEY_PLACEHOLDER");
			params.put("sign", sign);

			url += CommonUtils.buildParams(params);
		}

		return url;
	}

}
