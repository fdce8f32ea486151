/*
 * Runs the forgot-password screen: the user enters a phone number, asks for an SMS code, then
 * submits the number and code to be checked. Each button press starts a new AsyncTask, and a press
 * while the same task is still running is ignored. Both tasks call ShopApi off the main thread and
 * share one progress dialog while they run. Each task turns the returned code string into a toast,
 * except that "000" from verification opens ResetPwdActivity with the phone and code. A 60-second
 * countdown locks the code button after it is pressed.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;

public class GetPwdActivity extends CommonHeadActivity implements View.OnClickListener{
	
	private EditText getpwd_phone;
	private EditText getpwd_vcode;
	private Button btn_getpwd;
	private Button btn_getpwdvcode;
	private Button btn_back;
	private VerifyTask  verifyTask;
	private VcodeTask  vcodeTask;
	private ProgressDialog pDialog;
	private VcodeCountDownTimer time;
	/**
	 * Static reference, set in onCreate to the most recently created instance of this screen.
	 */
	public static GetPwdActivity  instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_getpwd);
		instance = this;
		initViews();
		initDates();
	}
	private void initDates() {
		setTitle("忘记密码");
		// Counts down 60 seconds in 1-second ticks. It is created once here and reused by every
		// later start call.
		time = new VcodeCountDownTimer(60 * 1000, 1000);
	}
	private void initViews() {
		getpwd_phone = (EditText) findViewById(R.id.et_getpwd_phone);
		getpwd_vcode = (EditText) findViewById(R.id.et_pwd_vcode);
		btn_getpwd = (Button) findViewById(R.id.get_pwd);
		btn_getpwdvcode = (Button) findViewById(R.id.btn_getpwdvcode);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_getpwd.setOnClickListener(this);
		btn_getpwdvcode.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_pwd:
			// Empty fields are rejected on the device, so no request is sent without both a phone
			// number and a code.
			if(TextUtils.isEmpty(getpwd_phone.getText().toString())  || TextUtils.isEmpty(getpwd_vcode.getText().toString()))
			{
				Toast.makeText(getApplicationContext(), "输入信息不能为空", Toast.LENGTH_SHORT).show();
			}else
			{
				// If a task is still RUNNING, the tap is dropped. Otherwise a new instance is
				// made, because a finished AsyncTask cannot be executed again. The phone and code
				// are passed in the order that requestVerify reads as params[0] and params[1].
				if (verifyTask == null || verifyTask.getStatus() != AsyncTask.Status.RUNNING) {
					verifyTask = new VerifyTask();
					verifyTask.execute(getpwd_phone.getText().toString(), getpwd_vcode
							.getText().toString());
				}
			}
			break;
		case R.id.btn_getpwdvcode:
			if (TextUtils.isEmpty(getpwd_phone.getText().toString())) {
				Toast.makeText(getApplicationContext(),
						"手机号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// The countdown starts before the request is sent, whatever the server answers.
				// Its ticks keep the button unclickable until onFinish.
				time.start();
				if (vcodeTask == null || vcodeTask.getStatus() != AsyncTask.Status.RUNNING) {
					vcodeTask = new VcodeTask();
					vcodeTask.execute(getpwd_phone.getText().toString());
				}
			}
			break;
		case R.id.btn_back:
			close();
			break;
		default:
			break;
		}
	}
	class VerifyTask extends AsyncTask<String, Void, String> {
		ApiResponse2 response;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pDialog is shared with VcodeTask, and each onPreExecute replaces it, so a result
			// handler dismisses whichever dialog was created last.
			pDialog =  new ProgressDialog(GetPwdActivity.this);
			pDialog.setMessage("数据加载中...");
			pDialog.show();
		}
		@Override
		protected void onPostExecute(String result) {
			handleVerifyResult(result);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(String... params) {
			return requestVerify(params);
		}
		/**
		 * Runs on the background thread. Any exception from the API call becomes a response with
		 * code "555", which matches none of the codes checked below and so ends in the busy
		 * message.
		 */
		protected String requestVerify(String... params) {
			String phone = params[0];
			String vcode = params[1];
			try {
				response = ShopApi.verifySmsCode(phone, vcode);
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				response = new ApiResponse2();
				response.setCode("555");
			}
			return response.getCode();
		}
		protected void handleVerifyResult(String code) {
			super.onPostExecute(code);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// Only "000" moves on. The bundle carries the code as typed and the phone number
			// trimmed, under the keys "vcode" and "phoneNum". Every code not listed, including
			// "555", falls through to the busy message.
			if ("000".equals(code)) {
				time.start();
				Bundle bundle = new Bundle();
				bundle.putString("vcode", getpwd_vcode.getText().toString());
				bundle.putString("phoneNum", getpwd_phone.getText().toString().trim());
				gotoNextActivityWithBundle(GetPwdActivity.this, bundle, ResetPwdActivity.class);
			} else if("203".equals(code)) {
				Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
			} else if("101".equals(code)) {
				Toast.makeText(getApplicationContext(), "手机格式错误", Toast.LENGTH_SHORT).show();
			} else if("200".equals(code)) {
				Toast.makeText(getApplicationContext(), "手机验证码错误", Toast.LENGTH_SHORT).show();
			} else if("102".equals(code)) {
				Toast.makeText(getApplicationContext(), "手机号尚未注册", Toast.LENGTH_SHORT).show();
			} else {
				CommonUtils.showToastMessage(GetPwdActivity.this, "系统繁忙，请稍后再试");
			}
		}
	}

	class VcodeTask extends AsyncTask<String, Void, String> {
		ApiResponse2 response;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog =  new ProgressDialog(GetPwdActivity.this);
			pDialog.setMessage("数据加载中...");
			pDialog.show();
		}
		@Override
		protected void onPostExecute(String result) {
			handleVcodeResult(result);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(String... params) {
			return requestVcode(params);
		}
		/**
		 * Works like requestVerify but takes one argument; an exception is likewise turned into
		 * code "555".
		 */
		protected String requestVcode(String... params) {
			String phone = params[0];
			try {
				response = ShopApi.sendForgetPasswordSms(phone);
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				response = new ApiResponse2();
				response.setCode("555");
			}
			return response.getCode();
		}
		protected void handleVcodeResult(String code) {
			super.onPostExecute(code);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			// Success shows nothing, because the countdown already started in onClick and the user
			// now types the received code.
			if ("000".equals(code)) {
			} else if("203".equals(code)) {
				Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
			} else if("101".equals(code)) {
				Toast.makeText(getApplicationContext(), "手机格式错误", Toast.LENGTH_SHORT).show();
			} else if("102".equals(code)) {
				Toast.makeText(getApplicationContext(), "手机号不存在", Toast.LENGTH_SHORT).show();
			} else {
				CommonUtils.showToastMessage(GetPwdActivity.this, "系统繁忙，请稍后再试");
			}
		}
	}
	class VcodeCountDownTimer extends CountDownTimer {

		public VcodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// After the full 60 seconds the label is restored and the button can be tapped again.
			btn_getpwdvcode.setText("获取验证码");
			btn_getpwdvcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick disables the button again. The label shows whole seconds by integer
			// division, so 45300 ms reads as 45.
			btn_getpwdvcode.setClickable(false);
			btn_getpwdvcode.setText("重新发送" + millisUntilFinished / 1000 + "秒");
		}

	}
	
}
