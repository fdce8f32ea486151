/*
 * Finishes a password reset. The user types the new password twice, and once both entries match,
 * ResetPwdTask sends the phone number and verification code from the launching intent, together
 * with the password, to ShopApi.resetPassword in the background. A progress dialog covers the
 * request. Result "000" closes this screen and also finishes GetPwdActivity.instance, while "200"
 * and "309" show their own error toasts.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.utils.Logger;

public class ResetPwdActivity extends CommonHeadActivity implements
		OnClickListener {

	private Button btn_resetpwd;

	private Button btn_back;

	private ResetPwdTask resetTask;

	private EditText et_resetNewPwd;

	private EditText et_resetNewPwdConfirm;

	private ProgressDialog pDialog;

	/**
	 * Holds the launching intent. Its extras must carry "phoneNum" and "vcode", because onClick
	 * reads both without checks.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_resetpwd);
		initViews();
		initDates();
	}

	private void initViews() {
		et_resetNewPwd = (EditText) findViewById(R.id.et_resetNewPwd);
		et_resetNewPwdConfirm = (EditText) findViewById(R.id.et_resetNewPwdConfirm);
		btn_resetpwd = (Button) findViewById(R.id.btn_resetpwd);
		btn_resetpwd.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	private void initDates() {
		setTitle("重置密码");
		intent =this.getIntent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_resetpwd:
			// Emptiness and equality are checked on the raw text, but only the confirmation field
			// is sent, and it is trimmed. For example, "abc " typed twice passes these checks and
			// "abc" is sent.
			if (TextUtils.isEmpty(et_resetNewPwd.getText().toString())
					|| TextUtils.isEmpty(et_resetNewPwdConfirm.getText()
							.toString())) {
				Toast.makeText(getApplicationContext(),
						"输入信息不能为空", Toast.LENGTH_SHORT).show();
			} else if (!et_resetNewPwd.getText().toString()
					.equals(et_resetNewPwdConfirm.getText().toString())) {
				Toast.makeText(getApplicationContext(), "两次输入密码不一致",
						Toast.LENGTH_SHORT).show();
			} else {
				// A new task starts only when none exists yet or the previous one is no longer
				// RUNNING, so repeated taps during a request are ignored.
				if (resetTask == null
						|| resetTask.getStatus() != AsyncTask.Status.RUNNING) {

					resetTask = new ResetPwdTask();
					// The order here (phone, password, code) must match the indexes that
					// submitReset reads.
					resetTask.execute(new String[]{intent.getExtras().getString("phoneNum"),
							et_resetNewPwdConfirm.getText().toString().trim(),
							intent.getExtras().getString("vcode")});
				}
			}
			break;
		case R.id.btn_back:
			this.close();
			break;
		}
	}

	/**
	 * 重置密码
	 */
	class ResetPwdTask extends AsyncTask<Object, Void, String> {

		ApiResponse2 response;

		@Override
		protected String doInBackground(Object... params) {
			return submitReset((String[]) params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ResetPwdActivity.this);
			pDialog.setMessage("数据加载中...");
			pDialog.show();
		}

		protected String submitReset(String... params) {
			String userphone = params[0];
			String password =  params[1];
			String vcode =  params[2];
			try {
				response = ShopApi.resetPassword(userphone,
						password,vcode);
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				response = new ApiResponse2();
				// A thrown exception becomes code "555" so that handleResult still receives a code
				// string.
				response.setCode("555");
			}
			return response.getCode();
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// Codes other than "000", "200" and "309", including the local "555", only dismiss the
			// dialog and show no message.
			if ("000".equals(result)) {
				Toast.makeText(getApplicationContext(), "重置成功",
						Toast.LENGTH_SHORT).show();
				close();
				// This reads a static reference on GetPwdActivity, which must be set when this
				// line runs. If it is null, the call throws after this screen has already closed.
				GetPwdActivity.instance.finish();
			} else if ("200".equals(result)) {
				Toast.makeText(getApplicationContext(), "手机验证码错误",
						Toast.LENGTH_SHORT).show();
			} else if ("309".equals(result)) {
				Toast.makeText(getApplicationContext(), "修改失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
