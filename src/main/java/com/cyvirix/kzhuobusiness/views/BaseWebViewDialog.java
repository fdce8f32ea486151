/*
 * A dialog that hosts a page and exposes itself to the page's JavaScript under three names. Bridge
 * calls that open content or share are posted to a main-looper handler. Dismissal always runs
 * through WebViewDismissListener, which the overridden public setter cannot replace; that setter
 * only records the caller's listener.
 */
package com.cyvirix.kzhuobusiness.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * A dialog holding a web page. The page may close the dialog, open a link or another web dialog,
 * and share to Sina Weibo through its JS bridge.
 */
public class BaseWebViewDialog extends Dialog {

	final Context context;
	WebView webView;
	OnDismissListener dismissListener;
	final UMSocialService shareController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ProgressDialog loading;

	public BaseWebViewDialog(Context context) {
		super(context);
		this.context = context;
		// super is called directly because the overridden setter only stores a listener. Without
		// this call, the internal listener would never be installed.
		super.setOnDismissListener(new WebViewDismissListener(this));
	}

	public BaseWebViewDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		super.setOnDismissListener(new WebViewDismissListener(this));
	}

	/** The listener runs before the web view is destroyed. */
	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	protected void initWebView(WebView webView) {
		this.webView = webView;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new DialogWebViewClient(this));
		// The same object is registered under all three names, so every @JavascriptInterface
		// method is reachable through each of them; for example, close_obj.onShareClick works as
		// well.
		webView.addJavascriptInterface(this, "close_obj");
		webView.addJavascriptInterface(this, "wap_obj");
		webView.addJavascriptInterface(this, "share_obj");
	}

	void showLoading(String message) {
		// One ProgressDialog is created on first use and reused for every later message.
		if (loading == null) loading = new ProgressDialog(context);
		loading.setMessage(message);
		loading.show();
	}

	void hideLoading() {
		if (loading != null) loading.dismiss();
	}

	void performShare(SHARE_MEDIA media) {
		shareController.postShare(context, media, new ShareResultListener(this));
	}

	@JavascriptInterface
	public void onCloseClick() {
		dismiss();
	}

	/** type 1 opens the link outside, 2 to 4 open it in a large, small or normal web dialog. */
	@JavascriptInterface
	public void openContent(String content, int type, boolean autoDismiss) {
		// Posted to the main looper because bridge methods run on a background thread, and the
		// dialog or activity opened here has to start from the UI thread.
		handler.post(new OpenContentRunnable(this, content, type, autoDismiss));
	}

	@JavascriptInterface
	public void onShareClick(String title, String imageUrl, String description) {
		handler.post(new SinaShareRunnable(this, title, imageUrl, description));
	}
}
