/*
 * Hosts one WebView whose page is picked at creation: a stored webType of 7 loads a saved banner
 * URL, otherwise the intent's webType extra selects a server page. Most branches fill a parameter
 * map, add a sign from CommonUtils.getSign, encode it with buildParams and append it to
 * AppConfig.SHOP_BASE_URL. They then register a JavaScript bridge under "close_obj", sometimes a
 * toast bridge under "close_obt", and load through WebViewLoader. Types 2 and 3 instead build the
 * URL off the main thread in WebDataTask. The back key walks page history, and onActivityResult
 * hands coordinates to the page's setPosition script.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.AppManager;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.utils.WebViewLoader;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/* Web内容展示中心
 */
public class WebActivity extends CommonHeadActivity {
	/**
	 * Bound in initViews before initDates uses it; destroyed in onDestroy.
	 */
	private WebView webview;// 用于webview
	private ProgressDialog pDialog;
	private WebDataTask webTask;
	private ServiceInfo account;
	/**
	 * Last coordinates from onActivityResult, kept as the strings passed to setPosition.
	 */
	String currLon, currlat;
	/**
	 * Set from the intent extra only on the non-banner path; on the banner path it stays 0, which
	 * onKeyDown then sees.
	 */
	private int webType;// 页面打开的类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		// initViews must run first because every branch hands webview to a loader or bridge.
		// Without a network only a toast appears and nothing loads; any exception from initDates,
		// such as a null extras bundle, becomes a generic busy toast.
		initViews();
		try {
			if (!CommonUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, "请检查您的网络设置", Toast.LENGTH_SHORT).show();
			} else {
				initDates();
			}
		} catch (Exception e) {
			CommonUtils.showToastMessage(this, "系统繁忙，请稍后再试");
		}
	}

	private void initDates() throws Exception {
		account = AccountStore.loadAccount(getApplicationContext());
		AppManager.getInstance().addActivity(this);
		System.out.println("fragment 传递过来的数据"
				+ UserPrefs.getInt(WebActivity.this, "webType", 100));
		// A stored webType of 7 is a one-shot flag: after banner_url loads it is reset to 100, the
		// default used when reading, so the next open uses the intent extra. No JavaScript bridge
		// is added on this path.
		if (UserPrefs.getInt(WebActivity.this, "webType", 100) == 7) {
			String responseUrl = UserPrefs.getString(this, "banner_url", "");
			WebViewLoader loader = new WebViewLoader();
			loader.load(this, webview, responseUrl);
			UserPrefs.putInt(WebActivity.this, "webType", 100);
		} else {
			webType = getIntent().getExtras().getInt("webType");
			switch (webType) {
			// Registration page. The sign is computed over the map before it is inserted, so it
			// covers every other key but not itself; the other signed cases follow the same order.
			case 0:
				WebViewLoader wlr0 = new WebViewLoader();
				Map<String, String> parmar0 = new HashMap<String, String>();
				parmar0.put("lat", PrefsStore.getBaiduLocationY());
				parmar0.put("lng", PrefsStore.getBaiduLocationX());
				parmar0.put("callType", "android");
				parmar0.put("v", CommonUtils.getVersionName(KzhuoshopApplication.getInstance()));
				parmar0.put("uuid", AppConfig.userAvatarUrl);
				parmar0.put("reqPage", "register");
				parmar0.put("sign",
						CommonUtils.getSign(parmar0, AppConfig.APP_DIR_NAME));
				String paramarOfGetQRcode = CommonUtils.buildParams(parmar0);
				String registerUrl = AppConfig.SHOP_BASE_URL + "signup_v3?"
						+ paramarOfGetQRcode;
				Logger.logWithLocation("registerUrl", registerUrl);
				webview.addJavascriptInterface(new WebJsBridgeFull(this),
						"close_obj");
				wlr0.load(this, webview, registerUrl);
				break;
			// Provider info page, keyed by the account's email sent as cardId; it gets the map
			// bridge on close_obj and the toast bridge on close_obt.
			case 1:
				Map<String, String> info = new HashMap<String, String>();
				info.put("cardId", account.getEmail());
				info.put("callType", "android");
				info.put("v", CommonUtils.getVersionName(getApplication()));
				info.put("uuid", AppConfig.userAvatarUrl);
				info.put("sign",
						CommonUtils.getSign(info, AppConfig.APP_DIR_NAME));
				String paramarOfInfo = CommonUtils.buildParams(info);
				String infoUrl = AppConfig.SHOP_BASE_URL
						+ "providerInfoAfter?" + paramarOfInfo;
				Logger.logWithLocation("info", infoUrl);
				WebViewLoader wlrInfo = new WebViewLoader();
				Logger.logWithLocation("infoUrl", infoUrl);
				webview.addJavascriptInterface(new WebJsBridgeMap(this),
						"close_obj");
				webview.addJavascriptInterface(new JsToastBridge(this),
				"close_obt");
				wlrInfo.load(this, webview, infoUrl);
				break;
			// Types 2 and 3 differ only in the reqWebType passed to ShopApi.buildSettleUrl; both
			// use timeLevel "1".
			case 2:
				webTask = new WebDataTask();
				webTask.execute("issuingCard", "1");
				break;
			case 3:
				webTask = new WebDataTask();
				webTask.execute("consume", "1");
				break;
			// Index page. reqPage carries the stored approveStatus, and the same value picks the
			// bridge: "1" gets WebJsBridgeLogin, anything else WebJsBridgeMapNav. Unlike other
			// cases, signing exceptions are caught here and only printed.
			case 4:
				Map<String, String> paramIndex = new HashMap<String, String>();
				// xPos and yPos are only logged; the request takes its coordinates from
				// PrefsStore.
				Logger.logWithLocation(
						"xPos",
						UserPrefs.getString(getApplicationContext(),
								"xPos"));
				Logger.logWithLocation(
						"yPos",
						UserPrefs.getString(getApplicationContext(),
								"yPos"));
				paramIndex.put("lat", PrefsStore.getBaiduLocationY());
				paramIndex.put("lng", PrefsStore.getBaiduLocationX());
				// cardId here comes from the stored CARDID value, not from the account.
				paramIndex.put("cardId", UserPrefs.getString(
						getApplicationContext(), "CARDID"));
				paramIndex.put("callType", "android");
				paramIndex.put("v",
						CommonUtils.getVersionName(KzhuoshopApplication.getInstance()));
				paramIndex.put("uuid",
						AppConfig.userAvatarUrl);
				paramIndex.put(
						"reqPage",
						UserPrefs.getString(getApplicationContext(),
								"approveStatus"));
				String paramarOfINDEX = null;
				try {
					paramIndex.put("sign",
							CommonUtils.getSign(paramIndex,
									AppConfig.APP_DIR_NAME));
					paramarOfINDEX = CommonUtils.buildParams(paramIndex);
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				String urlIndex = AppConfig.SHOP_BASE_URL + "index?"
						+ paramarOfINDEX;
				Logger.logWithLocation("INDEX", urlIndex);
				WebViewLoader wlr = new WebViewLoader();
				if ("1".equals(UserPrefs.getString(getApplicationContext(),
						"approveStatus"))) {
					webview.addJavascriptInterface(
							new WebJsBridgeLogin(WebActivity.this),
							"close_obj");
				} else {
					webview.addJavascriptInterface(new WebJsBridgeMapNav(
							WebActivity.this), "close_obj");
				}
				wlr.load(this, webview, urlIndex);
				break;
			// Income page with timeLevel "4" and a fixed v of "1.1" instead of the app version;
			// incomeType=consume is written into the URL outside the signed map.
			case 5:
				Map<String, String> parmar1 = new HashMap<String, String>();
				parmar1.put("cardId", account.getEmail());
				parmar1.put("callType", "android");
				parmar1.put("timeLevel", "4");
				parmar1.put("pageNo", "1");
				parmar1.put("v", "1.1");
				parmar1.put("uuid", AppConfig.userAvatarUrl);
				parmar1.put("sign",
						CommonUtils.getSign(parmar1, AppConfig.APP_DIR_NAME));
				String paramar1 = CommonUtils.buildParams(parmar1);
				String url = AppConfig.SHOP_BASE_URL
						+ "userIncomeWap?incomeType=consume&" + paramar1;
				WebViewLoader wlrWeekTaste = new WebViewLoader();
				Logger.logWithLocation("userIncomeWap", url);
				webview.addJavascriptInterface(new WebCloseBridgeA(this),
						"close_obj");
				wlrWeekTaste.load(this, webview, url);
				break;
			// Like case 5 but with timeLevel "1", the newconsumeIncomeWap endpoint,
			// WebCloseBridgeB and the toast bridge.
			case 6:
				Map<String, String> parmar2 = new HashMap<String, String>();
				parmar2.put("cardId", account.getEmail());
				parmar2.put("callType", "android");
				parmar2.put("timeLevel", "1");
				parmar2.put("v", "1.1");
				parmar2.put("pageNo", "1");
				parmar2.put("uuid", AppConfig.userAvatarUrl);
				parmar2.put("sign",
						CommonUtils.getSign(parmar2, AppConfig.APP_DIR_NAME));
				String paramarOfWeekTaste = CommonUtils.buildParams(parmar2);
				String urlOfWeek = AppConfig.SHOP_BASE_URL
						+ "newconsumeIncomeWap?incomeType=consume&"
						+ paramarOfWeekTaste;
				WebViewLoader wlrOfWeekTaste = new WebViewLoader();
				Logger.logWithLocation("userIncomeWap", urlOfWeek);
				webview.addJavascriptInterface(new WebCloseBridgeB(this), "close_obj");
				webview.addJavascriptInterface(new JsToastBridge(this), "close_obt");
				wlrOfWeekTaste.load(this, webview,
						urlOfWeek);
				break;
			// Loads the url extra as given, without signing.
			case 7:
				WebViewLoader loader = new WebViewLoader();
				Logger.logWithLocation("userIncomeWap",
						getIntent().getExtras().getString("url"));
				webview.addJavascriptInterface(new WebCloseBridgeC(this),
						"close_obj");
				loader.load(this, webview,
						getIntent().getExtras().getString("url"));
				break;
			// Loads the pushurl extra with no JavaScript bridge.
			case 8:
				String pushUrl = getIntent().getExtras().getString("pushurl");
				WebViewLoader urlLoader = new WebViewLoader();
				urlLoader.load(this, webview, pushUrl);
				break;

			}
		}
	}

	/* 初始化页面参数 */
	private void initViews() {
		webview = (WebView) findViewById(R.id.web_register);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webview.destroy();
	}

	// 重写onActivityResult
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 0, Activity.RESULT_CANCELED, is handled. Without result data the page
		// gets the stored lastLat and lastLon; otherwise the currLat and currLon doubles become
		// strings, e.g. 31.2 and 121.5 give javascript:setPosition('31.2','121.5').
		switch (resultCode) {
		case 0:
			// 防止空指针
			if (data == null || "".equals(data)) {
				webview.loadUrl("javascript:setPosition('"
						+ UserPrefs.getString(getApplicationContext(),
								"lastLat")
						+ "','"
						+ UserPrefs.getString(getApplicationContext(),
								"lastLon") + "')");
			} else {
				currlat = String.valueOf(data.getExtras().getDouble("currLat"));
				currLon = String.valueOf(data.getExtras().getDouble("currLon"));
				webview.loadUrl("javascript:setPosition('" + currlat + "','"
						+ currLon + "')");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Special handling applies only when the page has history: for webType 2, 3 and 6 the
		// activity closes and the event still goes to super; other types step back in the WebView
		// and consume the key. With no history the default back behaviour applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			if (webType == 2 || webType == 3 || webType == 6) {
				close();
			} else {
				webview.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Exposed as close_obt; showToastt closes the activity and then shows the page's text as a
	 * toast through the stored context.
	 */
	public class JsToastBridge {
		private Context mContext;
		public JsToastBridge(Context context) {
			mContext = context;
		}
		@JavascriptInterface
		public void showToastt(String toast) {
			close();
			Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds the settlement URL in the background from reqWebType and timeLevel, then loads it on
	 * the UI thread. If buildSettleUrl throws, the failure is only logged and doInBackground
	 * returns null.
	 */
	class WebDataTask extends AsyncTask<String, Integer, String> {
		String url = null;
		final WebActivity activity = WebActivity.this;

		private WebDataTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog goes into the outer pDialog field, which onPostExecute dismisses before
			// loading.
			pDialog = new ProgressDialog(WebActivity.this);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			String reqWebType = params[0];
			String timeLevel = params[1];
			try {
				url = ShopApi.buildSettleUrl(account.getEmail(),
						reqWebType, timeLevel);
				Logger.logDebug(url);
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				e.printStackTrace();
			}
			return url;
		}

		@Override
		protected void onPostExecute(String url) {
			super.onPostExecute(url);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			WebViewLoader loader = new WebViewLoader();// 开始加载网页
			// The bridge receives this task, not the activity, and is registered before load
			// because an interface added with addJavascriptInterface is visible to pages loaded
			// afterwards.
			webview.addJavascriptInterface(new WebCloseBridgeNested(this),
					"close_obj");
			loader.load(WebActivity.this, webview, url);
		}

	}

}
