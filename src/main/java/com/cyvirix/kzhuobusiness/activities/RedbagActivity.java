/*
 * Sets the member red packet amount for the stored account. The click handler checks that the
 * field holds only digits, then starts RedbagTask, which sends the account email and the amount to
 * ShopApi.modifyRedbag on a background thread. The task shows a progress dialog while the request
 * runs, turns any thrown exception into code "555", and closes the screen when the result is
 * "000".
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.model.response.DiscountRateResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RedbagActivity extends CommonHeadActivity implements OnClickListener {

	private Button btn_redbag;

	private EditText et_redbag;
	
	private RedbagTask redbagTask;

	/**
	 * Loaded once in onCreate. onClick reads its email without a null check, so an account must
	 * already be stored before the button is pressed.
	 */
	private ServiceInfo account;

	private Button btn_back;

	/**
	 * Shared with RedbagTask, which creates the dialog before the request and cancels it when the
	 * result arrives on the UI thread.
	 */
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_redbag);
		initViews();
		initDates();
	}

	private void initViews() {
		setTitle("设置会员红包金额");
		et_redbag = (EditText) findViewById(R.id.et_redbag);
		btn_redbag = (Button) findViewById(R.id.btn_modify_redbag);
		btn_redbag.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

	}

	private void initDates() {
		account = AccountStore.loadAccount(getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modify_redbag:

			if (TextUtils.isEmpty(et_redbag.getText().toString())) {
				Toast.makeText(getApplicationContext(), "红包金额不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				// matches() requires the whole trimmed text to fit, so "50" or "007" pass while
				// "12.5", "-3" or "5 0" fail. The reluctant quantifier makes no difference under a
				// full match.
				Pattern pattern = Pattern.compile("\\d+?");
				Matcher matcher = pattern.matcher(et_redbag.getText().toString().trim());
				
				if (matcher.matches()){
					redbagTask = new RedbagTask();
					redbagTask.execute(new String[]{account.getEmail(),
							et_redbag.getText().toString().trim()});
				}else {
					Toast.makeText(getApplicationContext(), "请输入正确红包金额", Toast.LENGTH_SHORT).show();
				}
				
			}
			break;
		case R.id.btn_back:
			this.close();
			break;
		}
	}

	/**
	 * 修改红包金额
	 */
	class RedbagTask extends AsyncTask<Object, Void, String> {

		private ApiResponse2 response;

		@Override
		protected String doInBackground(Object... params) {
			// The cast works because execute received a String[] directly, and that array becomes
			// params itself.
			return submitRedbag((String[]) params);
		}


		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(RedbagActivity.this);
			pDialog.setMessage("正在处理中...");
			pDialog.show();

		}
		protected String submitRedbag(String... params) {
			String userphone = params[0];
			String redbag = params[1];

			try {
				response = ShopApi
						.modifyRedbag(userphone,redbag);
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				// A failed call still yields a response object, so getCode below always has
				// something to read.
				response = new DiscountRateResponse();
				response.setCode("555");
			
			}
			return response.getCode();
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.cancel();
			// Only "000" counts as success. Every other code, including the local "555", gets the
			// same busy message and leaves the screen open.
			if ("000".equals(result)) {
				Toast.makeText(RedbagActivity.this, "设置成功", Toast.LENGTH_SHORT)
						.show();
				close();
			} else {
				CommonUtils.showToastMessage(RedbagActivity.this,
						"系统繁忙，稍后再试");
			}
		}
	}


}
