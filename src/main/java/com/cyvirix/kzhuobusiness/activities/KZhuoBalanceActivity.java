/*
 * Hosts KZhuoBalanceFragmet together with a charge action. The "Refresh" extra chooses both the
 * title and the mode the fragment is built with. The right-hand text opens ChargeDialog for a
 * result, and a 7777 result re-runs initData to rebuild the fragment.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.fragment.ChargeDialog;
import com.cyvirix.kzhuobusiness.fragment.KZhuoBalanceFragmet;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

/**
 * 我的帐户界面
 */
public class KZhuoBalanceActivity extends BaseActivity implements
		OnClickListener {

	@ViewInject(R.id.btn_back)
	private Button iv_topbar_leftimage;
	// 充值按钮
	@ViewInject(R.id.tv_login)
	private TextView ll_tv_rigth_text;
	/**
	 * Request code for ChargeDialog; onActivityResult reacts only when that request comes back
	 * with result code 7777.
	 */
	public static final int CODE = 6666;
	@ViewInject(R.id.fl_kzhuo_balace)
	private FrameLayout fl_kzhuo_balace;
	private boolean isRefresh = false;
	private KZhuoBalanceFragmet mKZhuoBalanceFragmet;

	@ViewInject(R.id.tv_title_bar_title)
	private TextView tv_title_bar_title;

	@Override
	@OnClick({ R.id.btn_back, R.id.tv_login })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.tv_login:
			// Charging is allowed only when the stored loginStatus equals "loginednew"; any other
			// value, null included, shows the login toast.
			if ("loginednew".equals(UserPrefs.getString(this, "loginStatus"))) {
				// Both branches start the same intent, with ismycount set to isRefresh.
				if (isRefresh) {
					Intent intent = new Intent(KZhuoBalanceActivity.this,
							ChargeDialog.class);
					intent.putExtra("ismycount", isRefresh);
					startActivityForResult(intent, CODE);
				} else {
					Intent intent = new Intent(KZhuoBalanceActivity.this,
							ChargeDialog.class);
					intent.putExtra("ismycount", isRefresh);
					startActivityForResult(intent, CODE);
				}
			} else {
				CommonUtils.showToastMessage(this, "请登录后使用");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Static entry point; callers pass the flag that initData later reads back as the "Refresh"
	 * extra.
	 */
	public static void gotoKZhuoBalanceActivity(Context context, boolean isRefresh) {
		Intent intent = new Intent(context,
				KZhuoBalanceActivity.class);
		intent.putExtra("Refresh", isRefresh) ;
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kzhuo_balance_activity);
		ViewUtils.inject(this);
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == CODE && resultCode == 7777) {
			// Re-reads the extra and adds a fresh fragment into the container.
			initData();
		}
	}

	private void initData() {
		if (getIntent() != null) {
			// A missing extra defaults to false, which gives the 我的饭补 title.
			isRefresh = getIntent().getBooleanExtra("Refresh", false);
		}
		if (isRefresh) {
			tv_title_bar_title.setText("账户资金");
		} else {
			tv_title_bar_title.setText("我的饭补");
		}
		ll_tv_rigth_text.setVisibility(View.VISIBLE);
		ll_tv_rigth_text.setText("充值");
		// A new fragment is created and added, not replaced, on every call.
		mKZhuoBalanceFragmet = new KZhuoBalanceFragmet(isRefresh);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_kzhuo_balace, mKZhuoBalanceFragmet).commit();
		mKZhuoBalanceFragmet.show();
	}
}
