/*
 * Collects a bank card number and moves the merchant on to BankCardActivity once the server
 * accepts it. The next button needs at least 15 characters, strips spaces and runs
 * CheckBankCodeTask against ShopApi.checkBankCard. On "000" the returned bank code and name go
 * straight to BankCardActivity. On "002", loadbankcode starts BankCodeTask, which fetches the bank
 * code list, wraps it in a serializable BankCodeHolder and passes that on instead. Both tasks
 * share pDialog, showing it in onPreExecute and closing it before acting on the result, and both
 * write "binded" = "yes" when they navigate.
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
import com.cyvirix.kzhuobusiness.model.BankCodeInfo;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.BankCardCheckResponse;
import com.cyvirix.kzhuobusiness.model.response.BankCodeResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.BankCodeHolder;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class InPutBankCardActivity extends CommonHeadActivity implements
		OnClickListener {
	EditText re_bank_card;
	private Button btn_back;
	private BankCodeTask bankCodeTask;
	private ProgressDialog pDialog;
	private Button btn_bank;
	private CheckBankCodeTask checkbankCodeTask;
	/**
	 * Filled by BankCodeTask with the bank code as key and the bank name as value; a code repeated
	 * in the list keeps the last name.
	 */
	private Map<String, Object> bankInfos;
	/**
	 * Holds the most recently created instance, set in onCreate, so other classes can reach this
	 * screen.
	 */
	public static InPutBankCardActivity instance = null;
	private ServiceInfo account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_inputbankcard);
		instance = this;
		initDatas();
		initViews();
	}

	private void initDatas() {
		setTitle("设置银行卡");
		account = AccountStore.loadAccount(getApplicationContext());
	}

	private void initViews() {
		re_bank_card = (EditText) findViewById(R.id.et_rebankcard);
		re_bank_card.addTextChangedListener(new BankCardTextWatcher(
				InPutBankCardActivity.this));
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_bank = (Button) findViewById(R.id.next);
		btn_back.setOnClickListener(this);
		btn_bank.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.modify_bankcard:
			close();
			break;
		case R.id.next:
			// 输入框判空
			if (TextUtils.isEmpty(re_bank_card.getText().toString())
					|| TextUtils.isEmpty(re_bank_card.getText().toString())) {
				Toast.makeText(getApplicationContext(), "输入信息不能为空",
						Toast.LENGTH_SHORT).show();

			} else {
				// 卡号至少15位才去校验
				if (re_bank_card.getText().toString().length() >= 15) {
					// Any earlier check task is handed to cancelTasks before the field is
					// replaced, so the field only ever refers to the newest task.
					CommonUtils.cancelTasks(true, new AsyncTask<?, ?, ?>[] { checkbankCodeTask });
					checkbankCodeTask = new CheckBankCodeTask();
					checkbankCodeTask.execute(re_bank_card.getText()
							.toString().replace(" ", ""));
				} else {
					Toast.makeText(getApplicationContext(), "请输入正确银行卡号",
							Toast.LENGTH_SHORT).show();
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

	private void loadbankcode() {
		CommonUtils.cancelTasks(true, new AsyncTask<?, ?, ?>[] { bankCodeTask });
		bankCodeTask = new BankCodeTask();
		// The account email is passed in here, and doRequest stores it under the name phone.
		bankCodeTask.execute(account.getEmail());
	}

	public class BankCodeTask extends AsyncTask<String, Integer, String> {
		BankCodeResponse response;

		@Override
		protected String doInBackground(String... params) {
			return doRequest(params);
		}

		@Override
		protected void onPostExecute(String result) {

			showResult(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			updateProgress(values);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(InPutBankCardActivity.this);
			pDialog.setMessage("处理中...");
			pDialog.show();
		}

		protected void updateProgress(Integer... values) {
			super.onProgressUpdate(values);
		}

		protected String doRequest(String... params) {
			String phone = params[0];
			try {
				// 获取银行信息
				response = ShopApi.getBankCodes(phone);
			} catch (Exception e) {
				Logger.logDebug("未请求到数据");
				response = new BankCodeResponse();
				// Only a connect timeout is mapped to "110". Any other exception leaves the new
				// response's default code, which showResult then handles in whichever branch
				// matches it.
				if (e instanceof ConnectTimeoutException) {
					response.setCode("110");
				}
				e.printStackTrace();
			}
			return response.getCode();
		}

		protected void showResult(String result) {
			super.onPostExecute(result);
			Logger.logDebug(result);
			 // Rebuilt on every result, so a failed fetch leaves an empty map rather than the
			 // previous list.
			 bankInfos = new HashMap<String, Object>();
			if (pDialog.isShowing()) {
				pDialog.cancel();
			}
			// 根据结果,判断下一步操作
			if ("000".equals(result)) { // 返回成功
				List<BankCodeInfo> list = response.getList();
				
				for (BankCodeInfo bankCodeInfo : list) {
					bankInfos.put(bankCodeInfo.getBankCode(), bankCodeInfo.getBankName());
				}
				BankCodeHolder holder = new BankCodeHolder();
				holder.setMap(bankInfos);
				//跳转至银行卡操作界面
				Intent intent = new Intent(InPutBankCardActivity.this,
						BankCardActivity.class);
				Bundle b=new Bundle();
				b.putSerializable("bankcodelist",holder);
				// The card number is passed as typed, spaces kept, unlike the stripped value sent
				// for the check.
				b.putString("bankcard", re_bank_card.getText().toString());
				intent.putExtras(b);
				startActivity(intent);
				// Written only on the success branch, after startActivity; failures leave the
				// stored value unchanged.
				UserPrefs.putString(getApplicationContext(), "binded", "yes");
			} else if ("110".equals(result)) {
				CommonUtils.showToastMessage(InPutBankCardActivity.this,
						"网络请求超时");
			}else if ("999".equals(result)) {
				CommonUtils.showToastMessage(InPutBankCardActivity.this,
						"系统错误");
			} else { // 返回00X, 这样的失败信息
				// Codes other than "000", "110" and "999" go to showErrorMessage with the server
				// code and message; an exception thrown there is only printed.
				try {
					CommonUtils.showErrorMessage(
							InPutBankCardActivity.this,
							response.getCode(), response.getMsg());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public class CheckBankCodeTask extends AsyncTask<String, Integer, String> {
		BankCardCheckResponse response;

		@Override
		protected String doInBackground(String... params) {
			return doRequest(params);
		}

		@Override
		protected void onPostExecute(String result) {

			showResult(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			updateProgress(values);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(InPutBankCardActivity.this);
			pDialog.setMessage("处理中...");
			pDialog.show();
		}

		protected void updateProgress(Integer... values) {
			super.onProgressUpdate(values);
		}

		protected String doRequest(String... params) {
			String bankcard = params[0];
			
			try {
				// 验证银行卡信息
				response = ShopApi.checkBankCard(bankcard);
			} catch (Exception e) {
				Logger.logDebug("未请求到数据");
				response = new BankCardCheckResponse();
				if (e instanceof ConnectTimeoutException) {
					response.setCode("110");
				}
				e.printStackTrace();
			}
			return response.getCode();
		}

		protected void showResult(String result) {
			super.onPostExecute(result);
			Logger.logDebug(result);
			if (pDialog.isShowing()) {
				pDialog.cancel();
			}
			// 根据结果,判断下一步操作
			if ("000".equals(result)) { // 返回成功
				Intent intent = new Intent(InPutBankCardActivity.this,
						BankCardActivity.class);
				// On "000" the bank code and name come straight from the check reply, so no bank
				// list is fetched.
				intent.putExtra("bank_code", response.data.bank_code);
				intent.putExtra("bank_name", response.data.bank_name);
				intent.putExtra("bankcard", re_bank_card.getText().toString());
				startActivity(intent);
				// 跳转到确认新银行卡信息界面的时候改值
				UserPrefs.putString(getApplicationContext(), "binded", "yes");
			}else if ("002".equals(result)) {//未获取到银行码
				// Chains into BankCodeTask, whose onPreExecute puts a new dialog in pDialog after
				// this task has cancelled the old one.
				loadbankcode();
			} else if ("110".equals(result)) {
				CommonUtils.showToastMessage(InPutBankCardActivity.this,
						"网络请求超时");
			}

			else { // 返回00X, 这样的失败信息
				try {
					CommonUtils.showErrorMessage(
							InPutBankCardActivity.this,
							response.getCode(), response.getMsg());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both task fields go to cancelTasks when the screen is destroyed; either may still be
		// null if it was never started.
		CommonUtils.cancelTasks(true, new AsyncTask<?, ?, ?>[] { bankCodeTask });
		CommonUtils.cancelTasks(true, new AsyncTask<?, ?, ?>[] { checkbankCodeTask });
	}
}
