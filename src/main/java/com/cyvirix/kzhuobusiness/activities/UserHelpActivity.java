/*
 * Shows a web page in a WebView. The "Type" extra picks the title, and the page at the "url" extra
 * is loaded through WebViewLoader with a JavaScript bridge exposed to it.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.utils.WebViewLoader;

public class UserHelpActivity extends CommonHeadActivity implements View.OnClickListener {
	
	private Button btn_back;
	private WebView wb_help;
	private WebViewLoader load;
	private int webType;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_userhelp);
		initViews();
		initDates();
	}

	private void initDates() {
		// The launching intent must carry extras. Type 1 or 2 picks a title; any other value
		// leaves the title unset.
		webType = getIntent().getExtras().getInt("Type");
		url = getIntent().getExtras().getString("url");
		if (webType == 1) {
			setTitle("使用帮助");
		}else if (webType == 2) {
			setTitle("借款细则");
		}
		// Cached copies are used even when expired; the network is used only when nothing is
		// cached.
		wb_help.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		load = new WebViewLoader();
		// The bridge is registered before loading, so the page's scripts can reach it as close_obj
		// from the first load.
		wb_help.addJavascriptInterface(new UserHelpJsBridge(this), "close_obj");
		load.load(this, wb_help, url);
	}

	private void initViews() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		wb_help = (WebView) findViewById(R.id.wb_help);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			close();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		wb_help.destroy();
	}
}
