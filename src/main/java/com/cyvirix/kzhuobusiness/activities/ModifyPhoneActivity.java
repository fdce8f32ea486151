/*
 * Screen that lets the signed-in account either bind a first phone number or move its binding to a
 * new one. The mode is chosen once in initDatas from the stored "phoneNum" preference. The user
 * first requests an SMS code through SendVcodeTask, which on success starts ResendTimer to block
 * repeat requests, then submits through BindPhoneTask or ModifyPhoneTask. Each task shows the
 * shared pDialog, makes its network call on a background thread and turns any exception into code
 * "555". Back on the UI thread it maps the server's code to a toast and closes the screen on
 * "000".
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

public class ModifyPhoneActivity extends CommonHeadActivity implements View.OnClickListener {
	private EditText et_newPhone, et_vcode,et_loginpwd;
	private Button modify_phone, btn_back;
	private TextView tv_binded;
	private Button btn_getvodenew;
	/**
	 * Shared by all three tasks: each onPreExecute replaces it with a new dialog, and each result
	 * handler dismisses whichever dialog it holds at that moment.
	 */
	private ProgressDialog pDialog;
	/**
	 * Loaded in initDatas; its email is sent with every request, so it must be loaded before any
	 * click can start a task.
	 */
	private ServiceInfo account;
	private SendVcodeTask vcodeTask;
	private ModifyPhoneTask modifyTask;
	/**
	 * Currently bound number, assigned only in change mode; ModifyPhoneTask sends it as the old
	 * number.
	 */
	private String phoneNum;
	private BindPhoneTask bindTask;

	/**
	 * Refers to the most recently created screen; assigned in onCreate.
	 */
	public static ModifyPhoneActivity instance = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		instance = this;
		initViews();
		// initViews must run first because initDatas sets visibility and text on the views it
		// looks up.
		initDatas();
	}

	private void initDatas() {
		setTitle("绑定手机");
		UserPrefs.getString(this, "phoneNum", "");

		// The stored value "fail" marks an account with no bound phone, so the password field is
		// hidden and the button reads bind. Any other value is treated as the bound number, and
		// the screen switches to change mode, which also asks for the login password.
		if ("fail".equals(UserPrefs.getString(this, "phoneNum", ""))) {
			et_loginpwd.setVisibility(View.GONE);
			tv_binded.setVisibility(View.INVISIBLE);
			btn_getvodenew.setVisibility(View.VISIBLE);
			modify_phone.setText("绑定");
			
		} else {
			et_loginpwd.setVisibility(View.VISIBLE);//需要密码才能改绑
			tv_binded.setVisibility(View.VISIBLE);
			phoneNum = UserPrefs.getString(this, "phoneNum", "");
			tv_binded.setText("已绑定手机号为:" + phoneNum);
			btn_getvodenew.setVisibility(View.VISIBLE);
			modify_phone.setText("改绑");
		}

		// 60000 ms in total with a tick every 1000 ms gives a 60-second resend countdown; it is
		// created here but only started after a successful code request.
		time = new ResendTimer(60000, 1000);
		account = AccountStore.loadAccount(getApplicationContext());
	}

	private void initViews() {
		tv_binded = (TextView) findViewById(R.id.tv_binded);
		et_newPhone = (EditText) findViewById(R.id.et_newPhone);
		et_vcode = (EditText) findViewById(R.id.et_vcode);
		modify_phone = (Button) findViewById(R.id.modify_phone);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setBackgroundResource(R.drawable.title_back_selector);		
		modify_phone.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_getvodenew = (Button) findViewById(R.id.btn_getvodenew);
		btn_getvodenew.setOnClickListener(this);
		et_loginpwd=(EditText) findViewById(R.id.et_loginpwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getvodenew:// 获取验证码
			// Only an empty field is rejected; the untrimmed text is tested, so input of only
			// spaces passes and is sent trimmed as an empty string.
			if(!"".equals(et_newPhone.getText().toString())){
				// A request that is still running is left alone, so repeated taps do not start a
				// second SMS request.
				if(vcodeTask != null && vcodeTask.getStatus() == AsyncTask.Status.RUNNING){
				}else{
					vcodeTask = new SendVcodeTask();
					// Passing a String[] to the Object... varargs makes it the params array
					// itself, which is why doInBackground can cast params back to String[].
					vcodeTask.execute(new String[]{et_newPhone.getText().toString().trim()});
				}
			}else{
				Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.modify_phone:
			if(!"".equals(et_newPhone.getText().toString()) && !"".equals(et_vcode.getText().toString())){
				// The mode is read from the view: the bound-number label is visible only in change
				// mode, so isShown picks ModifyPhoneTask over BindPhoneTask.
				if(tv_binded.isShown()){
					modifyTask = new ModifyPhoneTask();
					// Array order is email, new phone, code, old phone, password;
					// requestModifyPhone reads these indices, so both places must change together.
					modifyTask.execute(new String[]{account.getEmail(), et_newPhone.getText().toString().trim(), et_vcode.getText().toString(), phoneNum.trim(),et_loginpwd.getText().toString().trim()});
				}else{
					bindTask = new BindPhoneTask();
					bindTask.execute(new String[]{account.getEmail(), et_newPhone.getText().toString().trim(),et_vcode.getText().toString().trim()});
				}
			}else{
				Toast.makeText(getApplicationContext(), "手机号或者验证码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_back:
			close();
			break;
		default:
			break;
		}

	}
	
	class ModifyPhoneTask extends AsyncTask{
		
		ApiResponse2 response;

		@Override
		protected Object doInBackground(Object... params) {
			return requestModifyPhone((String[])params);	
		}
		
		@Override
		protected void onPostExecute(Object result) {
			handleModifyResult((String) result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ModifyPhoneActivity.this);
			pDialog.setMessage("处理中...");
			pDialog.show();
		}
		
		/**
		 * Reorders the array into ShopApi's argument order, which puts the old number
		 * (careUserName) second to last. An exception, including a network failure, becomes a
		 * synthetic response with code "555", so a failing call still yields a code.
		 */
		protected String requestModifyPhone(String... args){
			String email = args[0];
			String careUserName = args[3];
			String phoneNum = args[1];
			String vcode = args[2];
			String loginPwd=args[4];
			try {
				response = ShopApi.modifyPhoneNum(email, phoneNum, vcode, careUserName, loginPwd);
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				response = new ApiResponse2();
				response.setCode("555");
			}
			return response.getCode();
		}
		
		/**
		 * "000" shows success and closes the screen, and each listed error code maps to one
		 * message. Every other code, including "555" from a failed call, falls through to the busy
		 * message.
		 */
		protected void handleModifyResult(String result){
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			if("000".equals(result)){
				Toast.makeText(ModifyPhoneActivity.this, "改绑成功", Toast.LENGTH_SHORT).show();
				close();
				
			}else if("100".equals(result)){
				Toast.makeText(getApplicationContext(), "手机号已被注册", Toast.LENGTH_SHORT).show();
			}else if("200".equals(result)){
				Toast.makeText(getApplicationContext(), "手机验证码错误", Toast.LENGTH_SHORT).show();
			}else if("101".equals(result)){
				Toast.makeText(getApplicationContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
			}else if("103".equals(result)){
				Toast.makeText(getApplicationContext(), "原手机号格式错误", Toast.LENGTH_SHORT).show();
			}else if("102".equals(result)){
				Toast.makeText(getApplicationContext(), "手机号未注册", Toast.LENGTH_SHORT).show();
			}else if("301".equals(result)){
				Toast.makeText(getApplicationContext(), "密码错误", Toast.LENGTH_SHORT).show();
				
			}else{
				 CommonUtils.showToastMessage(ModifyPhoneActivity.this, "系统繁忙，请稍后再试");
			}
		}
	}
	
	/**
	 * Binds a first phone number; same lifecycle as ModifyPhoneTask, but without the old number or
	 * the password.
	 */
	class BindPhoneTask extends AsyncTask{
		ApiResponse2 response;

		@Override
		protected Object doInBackground(Object... params) {
			return requestBindPhone((String[])params);	
		}
		
		@Override
		protected void onPostExecute(Object result) {
			handleBindResult((String) result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ModifyPhoneActivity.this);
			pDialog.setMessage("处理中...");
			pDialog.show();
		}
		
		protected String requestBindPhone(String... args){
			String email = args[0];
			String phoneNum = args[1];
			String vcode = args[2];
			try {
				response = ShopApi.bindPhoneNum(email, phoneNum, vcode);
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				response = new ApiResponse2();
				response.setCode("555");
			}
			return response.getCode();
		}
		
		/**
		 * Uses separate if statements, so only "000", the listed error codes, "999" and "555"
		 * produce a message; any other code just dismisses the dialog.
		 */
		protected void handleBindResult(String result){
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			if("000".equals(result)){
				Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
			    close();
			}
			if("200".equals(result)){
				Toast.makeText(getApplicationContext(), "手机验证码错误", Toast.LENGTH_SHORT).show();
			}
			if("100".equals(result)){
				Toast.makeText(getApplicationContext(), "手机号已被注册", Toast.LENGTH_SHORT).show();
			}
			if("101".equals(result)){
				Toast.makeText(getApplicationContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
			}
			if("102".equals(result)){
				Toast.makeText(getApplicationContext(), "手机号未注册", Toast.LENGTH_SHORT).show();
			}
			if("103".equals(result)){
				Toast.makeText(getApplicationContext(), "原手机号格式错误", Toast.LENGTH_SHORT).show();
			}
			if("999".equals(result)||"555".equals(result)){
				 CommonUtils.showToastMessage(ModifyPhoneActivity.this, "系统繁忙，请稍后再试");
			}
		}
	}
	
	/**
	 * Asks the server to text a code to the typed number; the account email is read from the
	 * activity field on the background thread.
	 */
	class SendVcodeTask extends AsyncTask{
		ApiResponse2 response ;
		@Override
		protected Object doInBackground(Object... params) {			
			return requestVcode((String[])params) ;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			handleVcodeResult((String)result);			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ModifyPhoneActivity.this);
			pDialog.setMessage("处理中...");
			pDialog.show();
		}
		
		protected String requestVcode(String... args){
			String phoneNo = args[0];
			try {
				response = ShopApi.sendSmsCode(account.getEmail(),phoneNo);
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				response = new ApiResponse2();
				response.setCode("555");
			}
			return response.getCode();
		}
		
		protected void handleVcodeResult(String result){
			super.onPostExecute(result);
			if (pDialog.isShowing())
				pDialog.dismiss();
			// Only a successful send starts the countdown, so after a failure the button stays
			// usable for an immediate retry.
			if ("000".equals(result)) {
				time.start();
			} else if ("203".equals(result)) {
				Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
			}else if("101".equals(result)){
				Toast.makeText(getApplicationContext(), "手机格式错误", Toast.LENGTH_SHORT).show();
			}else if("102".equals(result)){
				Toast.makeText(getApplicationContext(), "手机号尚未注册", Toast.LENGTH_SHORT).show();
			}else if("100".equals(result)){
				Toast.makeText(getApplicationContext(), "手机号已被注册", Toast.LENGTH_SHORT).show();
			}else{
				 CommonUtils.showToastMessage(ModifyPhoneActivity.this, "系统繁忙，请稍后再试");
			}
		}
	}
	
	/**
	 * Created in initDatas and started by handleVcodeResult.
	 */
	private ResendTimer time;

	// 重新发送倒计时
	class ResendTimer extends CountDownTimer {
		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Makes the button tappable again once the 60 seconds have elapsed.
			btn_getvodenew.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Locks the button on every tick and shows whole seconds left: with 59500 ms
			// remaining, integer division gives 59 for the label.
			btn_getvodenew.setClickable(false);
			btn_getvodenew.setText("重新发送" + millisUntilFinished / 1000 + "秒");
		}
	}

}
