/*
 * Hosts a campaign web page in a WebView and exposes this activity to the page's JavaScript, so
 * the page can close the screen, go back, open a user profile, read the stored location, force a
 * logout or start a social share. onCreate picks the URL. A non-empty "direct_page_url" extra is
 * loaded as is; otherwise genSignUrl extends "page_url" with signed query parameters. The
 * "push_back_style" extra, read once, decides whether leaving returns to MainActivity or just
 * finishes, for both the page's back call and the hardware back key. Sharing goes through the
 * shared mController, whose SSO handlers must also receive onActivityResult.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.MainActivity;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.MetaDataUtils;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class PushCampaignCenterActivity extends Activity {
	Activity mContext;
	/**
	 * 1 means leaving must start MainActivity before finishing, and 0 (also used when there are no
	 * extras) just finishes. Any other value makes both back paths do nothing.
	 */
	private int pushBackStyle = 0;
	private ProgressDialog mProgressDialog;
	private WebView mWebView;
	UMSocialService mController = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Created while the activity is constructed on the main thread. Runnables posted here from
	 * JavaScript bridge calls, which arrive on a WebView background thread, therefore run on the
	 * main thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_compaign_center);
		// Any failure while reading extras or building the URL is only printed, and the activity
		// stays up.
		try {
			if (getIntent() != null && getIntent().getExtras() != null) {
				pushBackStyle = getIntent().getExtras().getInt("push_back_style");
			} else {
				pushBackStyle = 0;
			}
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			String dirUrl = getIntent().getStringExtra("direct_page_url");
			// A non-empty direct URL takes priority and is loaded unsigned; a null or empty one
			// falls back to the signed page URL.
			if (dirUrl != null && dirUrl.length() > 0) {
				loadCampignWeb(dirUrl);
			} else {
				loadCampignWeb(genSignUrl());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadCampignWeb(String signUrl) {
		setWebView(signUrl);
	}

	/**
	 * 获取访问web的url
	 */
	public String genSignUrl() throws Exception {
		// The sign comes from CommonUtils.getSign over the same five values that are appended to
		// the query, with the key "kubang", so the signature covers exactly what is sent. A
		// missing or empty page_url is returned unchanged. The asset error page is used only when
		// getIntent() returns null.
		String signUrl;
		if (getIntent() != null) {
			signUrl = getIntent().getExtras().getString("page_url");
			if (signUrl != null && signUrl.length() > 0) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("v", "1.0");
				params.put("returnType", "json");
				params.put("callType", "android");
				params.put("uuid", AppConfig.userAvatarUrl);
				params.put("userId", UserPrefs.getUserId());
				String sign = CommonUtils.getSign(params, "kubang");
				signUrl = signUrl + "?callType=android&v=1.0&returnType=json&uuid=" + AppConfig.userAvatarUrl + "&userId=" + UserPrefs.getUserId()
						+ "&sign=" + sign;
			}
		} else {
			signUrl = "file:///android_asset/err.html";
		}
		return signUrl;
	}

	/**
	 * 设置webview
	 * @param signUrl 访问url
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setWebView(String signUrl) {
		mWebView = (WebView) findViewById(R.id.m_compaign_webview);
		
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true); // 设置支持javascript脚本
		settings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许弹窗

		settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 缓存
		mWebView.requestFocus();
		mWebView.setLongClickable(true);
		mWebView.loadUrl(signUrl);
		// The same instance is registered under four names, so page scripts using any of them
		// reach the same methods; only methods annotated @JavascriptInterface are callable from
		// the page.
		mWebView.addJavascriptInterface(this, "close_obj");
		mWebView.addJavascriptInterface(this, "common_back_obj");
		mWebView.addJavascriptInterface(this, "share_obj");
		mWebView.addJavascriptInterface(this, "wap_obj");
		mWebView.setWebViewClient(new CampaignWebViewClient(this));
		mWebView.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * 关闭点击
	 */
	@JavascriptInterface
	public void onCloseClick() {
		try {
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查看用户信息
	 * @param userId 用户Id
	 */
	@JavascriptInterface
	public void viewUser(String userId) {
		// A null or empty id is ignored, so the page may call this without checking.
		if (userId != null && userId.length() > 0) {
			try {
				Intent intent = PersonalHomePageActivity.getLaunchIntent(this, userId);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@JavascriptInterface
	public String getLocation() {
		// x is reported as longitude and y as latitude: x "116.4", y "39.9" and addr "A" give
		// {"longitude":"116.4","latitude":"39.9","addr":"A"}. If either coordinate is empty the
		// script gets null; an empty addr alone still yields the string.
		String y = PrefsStore.getStringOrEmpty(this, "baidu_location_y");
		String x = PrefsStore.getStringOrEmpty(this, "baidu_location_x");
		String addr = PrefsStore.getStringOrEmpty(this, "baidu_location_addr");
		if (y != null && y.length() >= 1 && x != null && x.length() >= 1) {
			String locationStr = "{\"longitude\":\"" + x + "\",\"latitude\":\"" + y + "\"," + "\"addr\":\"" + addr + "\"}";
			return locationStr;
		}
		return null;
	}

	@JavascriptInterface
	public void onBackClick() {
		try {
			// Nothing happens unless CommonUtils.isTopActivity reports this activity in front, so
			// the call is ignored while another screen covers it.
			if (CommonUtils.isTopActivity(this.getClass().getName(), this.getApplicationContext())) {
				if (pushBackStyle == 1) {// push启动的app
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
					finish();
				} else if (pushBackStyle == 0) {
					finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}

	@JavascriptInterface
	public void onForceLogout() {
		CommonUtils.handleLoginExpired(this.getApplicationContext());
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back first walks the WebView history. Only on the first page does it apply the
				// same exit rule as onBackClick.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					if (CommonUtils.isTopActivity(this.getClass().getName(), this.getApplicationContext())) {
						if (pushBackStyle == 1) {// push启动的app
							Intent intent = new Intent();
							intent.setClass(this, MainActivity.class);
							startActivity(intent);
							finish();
						} else if (pushBackStyle == 0) {
							finish();
						}
					}
				}
				// Every back key-up is consumed, even when the exit rule does nothing.
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 
	 * @param content
	 *            content
	 * @param title
	 *            title
	 * @param imageUrl
	 *            picture
	 * @param shareUrl
	 *            share
	 */
	@JavascriptInterface
	public void onShareClick(int pos, int type, String content, String title, String imageUrl, String shareUrl) {
		// pos selects the target. 1 and 2 build content with title, text, target link and a remote
		// image, then post it through performShare to WEIXIN or WEIXIN_CIRCLE, but only if package
		// "com.tencent.mm" is installed. 5 hands title, image and link to SinaShareRunnable on the
		// main thread. Other pos values do nothing.
		try {
			// Handlers are registered on every call, before any content is built.
			configPlatforms();
			String channel = null;
			switch (pos) {
				case 1: {
					if (MetaDataUtils.isAppInstalled(mContext, "com.tencent.mm")) {
						Toast.makeText(mContext, "加载中请稍后...", Toast.LENGTH_SHORT).show();
						int logoImg = R.drawable.icon;
						UMImage uMImage = new UMImage(mContext, logoImg);
						UMImage image = null;
						image = new UMImage(mContext, imageUrl);
						WeiXinShareContent weixinContent = new WeiXinShareContent();
						weixinContent.setTitle(title);
						weixinContent.setShareContent(content);
						weixinContent.setTargetUrl(shareUrl);
						weixinContent.setShareMedia((UMediaObject) image);
						mController.setShareMedia(weixinContent);
						performShare(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
						channel = "weixin_client";
					} else {
						Toast.makeText(mContext, "微信未安装，请先安装微信", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case 2: {
					if (MetaDataUtils.isAppInstalled(mContext, "com.tencent.mm")) {
						Toast.makeText(mContext, "加载中请稍后...", Toast.LENGTH_SHORT).show();
						int logoImg = R.drawable.icon;
						UMImage uMImage = new UMImage(mContext, logoImg);
						UMImage image = null;
						image = new UMImage(mContext, imageUrl);
						CircleShareContent circleMedia = new CircleShareContent();
						circleMedia.setTitle(title);
						circleMedia.setShareContent(content);
						circleMedia.setShareMedia((UMediaObject) image);
						circleMedia.setTargetUrl(shareUrl);
						mController.setShareMedia(circleMedia);
						performShare(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE);
						channel = "weixin_friends";
					} else {
						Toast.makeText(mContext, "微信未安装，请先安装微信", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case 5: {
					handler.post(new SinaShareRunnable(this, title, imageUrl, shareUrl));
					channel = "sina_weibo";
					break;
				}
			}
			// channel stays null for an unknown pos or a missing package, so the "ID_shares" event
			// is logged only when a share was started, with share_adpage set to that channel.
			if (channel != null) {
				HashMap<String, String> param = new HashMap<String, String>(1);
				param.put("share_adpage", channel);
				param.put("share_places", "share_adpage");
				PageTracker.onEvent(mContext, "ID_shares", param);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void performShare(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		mController.postShare(mContext, platform, new ShareResultListener(this));
	}

	protected void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * The SinaSsoHandler set here is what onActivityResult later looks up by request code.
	 */
	private void configPlatforms() {
		mController.getConfig().setSsoHandler(new com.umeng.socialize.sso.SinaSsoHandler());

		addWXPlatform();
	}

	private void addWXPlatform() {
		new com.umeng.socialize.weixin.controller.UMWXHandler(mContext, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET").addToSocialSDK();
		// A second handler marked setToCircle(true) gives the WEIXIN_CIRCLE target used by pos 2
		// its own registration.
		com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(mContext, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	protected void showProgressDialog(String text) {
		// The dialog is built once and reused. Later calls only update the message and show it if
		// hidden, so repeated calls never stack dialogs.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage(text);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setOnDismissListener(new ShareDismissListener(this));
		}
		mProgressDialog.setMessage(text);
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
		PageTracker.onPageStart("page_activityCenter");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
		PageTracker.onPageEnd("page_activityCenter");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// clearCache(false) drops only the in-memory cache and keeps disk files. Loading is
			// stopped and the view destroyed before super.onDestroy.
			mWebView.clearCache(false);
			mWebView.stopLoading();
			mWebView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the SSO handler registered for that request code so a login started
		// during sharing can complete. Request codes with no handler are ignored.
		com.umeng.socialize.sso.UMSsoHandler resultSrv = mController.getConfig().getSsoHandler(requestCode);
		if (resultSrv != null) {
			resultSrv.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
