/*
 * Password change screen for the stored account. onClick checks the inputs locally before starting
 * ModifyPwdTask: both password fields filled, new password at least 6 characters, confirmation
 * matching. It refuses a second task while one is running. The task sends the old and new password
 * with the account email on a background thread and turns any exception into code "555". On the UI
 * thread it finishes the screen on success or passes the code to CommonUtils.showErrorMessage.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;

public class ModifyPwdActivity extends CommonHeadActivity implements View.OnClickListener {

	private static final String TAG = "ModifyPwdActivity"; 
	private EditText et_oldPwd, et_newPwd, et_confirmPwd;
	private Button modify, btn_return;
	private ProgressDialog pDialog;
    private ModifyPwdTask modifyPwdTask;
    /**
     * Loaded in initDatas; its email identifies whose password is changed.
     */
    private ServiceInfo account;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, since Android does not allow window features to be
		// requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify_pwd);
		initViews();
		initDatas();
	}

	private void initDatas() {
		setTitle("更改密码");
		account = AccountStore.loadAccount(getApplicationContext());
	}

	private void initViews() {
		et_oldPwd = (EditText) findViewById(R.id.et_oldPwd);
		et_newPwd = (EditText) findViewById(R.id.et_newPwd);
		et_confirmPwd = (EditText) findViewById(R.id.et_confirmPwd);
		btn_return = (Button) findViewById(R.id.btn_back);
		modify = (Button) findViewById(R.id.modify);
		modify.setOnClickListener(this);
		btn_return.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify:// 点击
			// The confirmation field is not tested for emptiness here; an empty confirmation fails
			// the match test below instead.
			if (!"".equals(et_oldPwd.getText().toString()) && !"".equals(et_newPwd.getText().toString())) {
				// Length counts the untrimmed text, but the value sent is trimmed, so "abcde "
				// passes this check with 6 characters and is sent as 5.
				if (et_newPwd.getText().length() < 6) {
					Toast.makeText(getApplicationContext(), "密码最少6位", Toast.LENGTH_SHORT).show();
				} else if (!et_newPwd.getText().toString().equals(et_confirmPwd.getText().toString())) {
					Toast.makeText(getApplicationContext(), "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				} else {
					// While a task is running, a new one is refused and the user gets a wait
					// message instead.
					if (modifyPwdTask != null && modifyPwdTask.getStatus() == AsyncTask.Status.RUNNING) {
						Toast.makeText(getApplicationContext(), "请稍后，正在处理中.....", Toast.LENGTH_SHORT).show();
					} else {
						modifyPwdTask = new ModifyPwdTask();
						
						// Order is old then new password, matching the indices read in
						// requestModifyPwd.
						modifyPwdTask.execute(new String[]{et_oldPwd.getText().toString().trim(),et_newPwd.getText().toString().trim()});
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_back:// 返回
			close();
			break;
		default:
			break;
		}
	}
	
	public class  ModifyPwdTask extends AsyncTask {
		 private ApiResult result; 
		 
		 @Override
			protected Object doInBackground(Object... params) {
				return requestModifyPwd((String[])params);
			}
			

			@Override
			protected void onPostExecute(Object result){
				handleModifyPwdResult((String)result);
			}
			
			@Override
			protected void onProgressUpdate(Object[] values) {
				updateProgress((Integer[]) values);
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(ModifyPwdActivity.this);
				pDialog.setMessage("处理中...");
				pDialog.show();
			}
			
			protected void updateProgress(Integer[] values){
				super.onProgressUpdate(values);
			}
			
			/**
			 * An exception becomes a synthetic ApiResult with code "555" and its stack trace is
			 * printed, so a failing call still yields a code.
			 */
			protected String requestModifyPwd(String... args){
				String oldPwd = args[0];
				String newPwd = args[1];
				
				try {
					result = ShopApi.changePassword(oldPwd, newPwd, account.getEmail());
				} catch (Exception e) {
					Logger.logWithLocation(TAG, "未请求到数据");
					result = new ApiResult();
					result.setCode("555");
					e.printStackTrace();
				}
				return result.getCode();
				
			}
		
			protected void handleModifyPwdResult(String result){
				super.onPostExecute(result);
				// Logs the raw code first, so every outcome, including "555", is traced.
				Logger.logWithLocation(TAG, result);
				if (pDialog.isShowing())
					pDialog.cancel();
				// On success the screen finishes directly. Other codes are mapped to messages by
				// CommonUtils.showErrorMessage, with the busy text as the default.
				if("000".equals(result)){
					Toast.makeText(ModifyPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					ModifyPwdActivity.this.finish();
				}else{
					// An exception from the message lookup is only printed, so an unexpected code
					// cannot crash the result handler.
					try {
						CommonUtils.showErrorMessage(ModifyPwdActivity.this, result, "系统繁忙，请稍后再试");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
	}
}
