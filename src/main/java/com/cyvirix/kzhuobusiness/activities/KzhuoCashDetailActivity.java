/*
 * Shows the outcome of a verified consumption code, built entirely from the extras
 * KzhuoCashActivity puts in the launching intent. initViews must run before initDatas, because
 * initDatas writes into the views it looks up. For status "001" a dialog with the earlier check
 * time is also shown over the details.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;

public class KzhuoCashDetailActivity extends CommonHeadActivity {
	private TextView tv_codeStatus;
	private TextView tv_code;
	private TextView tv_time;
	private TextView tv_consume;
	private Button btn_confirm;
	private TextView tv_fakeAmt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or the call
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_kzhuo_cash_detail);
		initViews();
		initDatas();
	}

	private void initDatas() {
		setTitle("消费码确认");
		Intent intent = this.getIntent();

		// The extras are expected to be present, because this screen is started only with a filled
		// bundle.
		if ("001".equals(intent.getExtras().getString("codeStatus"))) {
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.alertdialog_my_reservecode);
			TextView content = (TextView) window.findViewById(R.id.content);
			content.setText("此码已核销，核销时间" + intent.getExtras().getString("checkTime"));
			LinearLayout ll_cancel = (LinearLayout) window.findViewById(R.id.ll_cancel);
			ll_cancel.setOnClickListener(new CashDetailCancelListener(this, dialog));
		}
		tv_codeStatus.setText("确认成功");
		tv_code.setText(intent.getExtras().getString("code"));
		tv_fakeAmt.setText(intent.getExtras().getString("fakeAmt") + "元");
		tv_time.setText(intent.getExtras().getString("consumeTime"));
		// Masks the middle of consumerNumber, keeping the first three characters and everything
		// from index 7 on; for example "13812345678" becomes "138****5678". The value needs at
		// least seven characters.
		tv_consume.setText(intent.getExtras().getString("consumerNumber").substring(0, 3) + "****"
				+ intent.getExtras().getString("consumerNumber").substring(7));
		btn_confirm.setOnClickListener(new CashDetailCloseListener(this));
	}

	private void initViews() {
		tv_codeStatus = (TextView) findViewById(R.id.tv_codeStatus);
		tv_code = (TextView) findViewById(R.id.tv_code_detail);
		tv_fakeAmt = (TextView) findViewById(R.id.tv_fake_amt_detail);
		tv_time = (TextView) findViewById(R.id.tv_time_detail);
		tv_consume = (TextView) findViewById(R.id.tv_consumer_detail);
		btn_confirm = (Button) findViewById(R.id.btn_confirm_reserve);
	}
}
