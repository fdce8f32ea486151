/*
 * Shows the shop's income summary page in a WebView with the header hidden. onCreate records a
 * page event and calls initViews, which looks up the views. When the network is available, it
 * calls initDates, which builds a signed summaryIncome URL from the stored account and app
 * version. initDates then sets the WebView up through WebViewLoader, loads the URL, and exposes
 * DuiZhangJsBridge to the page's JavaScript as close_obj. onDestroy destroys the WebView.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.utils.WebViewLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 对账activity
 */
public class DuiZhangActivity extends BaseActivity {
	private static final String TAG = "DuiZhangActivity";
	private WebView wb_help;
	private WebViewLoader load;
	private ServiceInfo account;

	private RelativeLayout head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userhelp);
		PageTracker.onEvent(this, "duizhang");
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set even when initViews threw, since the view is looked up again here.
		findViewById(R.id.wb_help).setOnClickListener(
				new OpenChatClickListener(this));

	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initDates() throws Exception {
		load = new WebViewLoader();
		account = AccountStore.loadAccount(getApplicationContext());
		Map<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("cardId", account.getEmail());
		paraMap.put("timeLevel", "1");
		paraMap.put("callType", "android");
		paraMap.put("uuid", AppConfig.userAvatarUrl);
		// Sends the app's version name, where CommentActivity sends a fixed "1.0".
		paraMap.put("v", CommonUtils.getVersionName(this));
		String sign = CommonUtils
				.getSign(paraMap, UserPrefs.getAccount());
		paraMap.put("sign", sign);
		String params = CommonUtils.buildParams(paraMap);
		String url = AppConfig.SHOP_BASE_URL + "summaryIncome?" + params;
		Logger.logWithLocation(TAG, "对账访问的Url：" + url);
		load.setup(wb_help);
		wb_help.loadUrl(url);// 对账WebView
		wb_help.getSettings().setJavaScriptEnabled(true);
		// The page's JavaScript reaches the bridge object through the name close_obj.
		wb_help.addJavascriptInterface(new DuiZhangJsBridge(this), "close_obj");
	}

	/**
	 * 初始化
	 */
	private void initViews() throws Exception {
		wb_help = (WebView) findViewById(R.id.wb_help);
		head = (RelativeLayout) findViewById(R.id.head);
		head.setVisibility(View.GONE);

		// Failures from initDates, such as signing, are caught here and shown as the busy toast.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// wb_help is assigned at the start of initViews, before anything there can throw.
		wb_help.destroy();
	}

}
