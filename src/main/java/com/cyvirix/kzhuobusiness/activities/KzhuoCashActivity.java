/*
 * Lets a shop operator type or scan a consumption code and verify it with the server. A scan
 * result comes back to onActivityResult, which parses its query string and fills the input field.
 * The user must then press search. The search button runs checks on network, login status,
 * approval status and input before it starts a ConsumeCodeTask. That task calls
 * ShopApi.verifyConsumption off the UI thread with the account loaded in onCreate. Its status code
 * decides whether KzhuoCashDetailActivity opens with the consume info or a toast or dialog is
 * shown, while the shared pDialog is visible for the length of the request.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import org.apache.http.conn.ConnectTimeoutException;

public class KzhuoCashActivity extends CommonHeadActivity implements View.OnClickListener {
	private static final String TAG = "KzhuoCashActivity";
	private EditText et_code;
	private Button btn_search;
	private Button btn_back;
	private Button btn_qcode;
	private static final int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * Holds the latest task only; each valid search creates a new instance, because an AsyncTask
	 * can be executed just once.
	 */
	private ConsumeCodeTask reserveTask;
	/**
	 * Loaded once in onCreate; the task reads its email and name, so it must be set before any
	 * search is run.
	 */
	private ServiceInfo account;
	/**
	 * Created in the task's onPreExecute and cancelled in its onPostExecute.
	 */
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kzhuo_cash);
		initViews();
		initDatas();
	}

	private void initDatas() {
		account = AccountStore.loadAccount(getApplicationContext());
	}

	@Override
	protected void onStart() {
		// Paired with onPageEnd in onStop under the same page name, so each visible period is
		// tracked once.
		PageTracker.onPageStart("核销界面");
		super.onStart();
	}

	@Override
	protected void onStop() {
		PageTracker.onPageEnd("核销界面");
		super.onStop();
	}

	private void initViews() {
		setTitle("消费码核销");
		et_code = (EditText) findViewById(R.id.et_input);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_qcode = (Button) findViewById(R.id.btn_qcode);
		btn_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_qcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_qcode:
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The scan result comes back to onActivityResult under this request code.
			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
			break;

		case R.id.btn_back:
			Logger.logWithLocation(TAG, v.getId() + "");
			this.close();
			break;
		case R.id.btn_search:
			// The checks run in order and the first failing one shows its message; a task starts
			// only when every check passes.
			if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(this, "请检查你的网络设置", Toast.LENGTH_SHORT).show();
			} else if (!"loginednew".equals(UserPrefs.getString(getApplicationContext(), "loginStatus"))) {
				CommonUtils.showMessageDialog(this, "请登录后使用");
			} else if ("1".equals(UserPrefs.getString(getApplicationContext(), "approveStatus"))) {
				Toast.makeText(getApplicationContext(), "开店申请等待审核中", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
				Toast.makeText(getApplicationContext(), "消费码不能为空", Toast.LENGTH_SHORT).show();
			} else if (et_code.getText().length() > 15) {
				Toast.makeText(getApplicationContext(), "请输入正确消费码", Toast.LENGTH_SHORT).show();
			} else {
				reserveTask = new ConsumeCodeTask();// 验证消费码
				reserveTask.execute(et_code.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// With RESULT_OK the returned intent is expected to carry a "result" extra holding
				// the scanned text.
				Bundle bundle = data.getExtras();
				// 记录扫描到的内容
				Logger.logErrorWithTag("kzshopcode", "" + bundle.toString() + bundle.getString("result"));
				// Text without a query part cannot hold the expected parameters and is rejected at
				// once.
				if (!bundle.getString("result").contains("?")) {
					Toast.makeText(getApplicationContext(), "请扫描开桌二维码", Toast.LENGTH_SHORT).show();
					return;
				}
				// The first query parameter must be tradeType=kz_rc_dc, and the third parameter's
				// value is taken as the code. For example, "...?tradeType=kz_rc_dc&x=y&code=123"
				// gives "123". Fewer than three parameters, or no value in the first or third
				// parameter, is rejected before this indexing.
				String[] codeInfo = bundle.getString("result").split("\\?")[1].split("&");
				if (codeInfo.length < 3 || codeInfo[0].split("=").length < 2 || codeInfo[2].split("=").length < 2) {
					Toast.makeText(getApplicationContext(), "请扫描开桌二维码", Toast.LENGTH_SHORT).show();
					return;
				}
				// Both the key and the value of the first parameter are compared, so a matching
				// value under another key is also rejected.
				if ("tradeType".equals(codeInfo[0].split("=")[0])) {
					if ("kz_rc_dc".equals(codeInfo[0].split("=")[1])) {
						// Only the input is filled; the code is verified when the user presses
						// search.
						et_code.setText(codeInfo[2].split("=")[1].trim());
						return;
					} else {
						Toast.makeText(getApplicationContext(), "请扫描开桌二维码", Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					Toast.makeText(getApplicationContext(), "请扫描开桌二维码", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			break;
		}
	}

	public class ConsumeCodeTask extends AsyncTask<String, Integer, String> {

		/**
		 * Set in doInBackground and read in onPostExecute for the consume info; both catch
		 * branches replace it with a fresh response, so a failed call still has a code.
		 */
		private ApiResponse result;

		@Override
		protected String doInBackground(String... params) {
			String code = params[0];
			try {
				// A connect timeout becomes code "110" and any other exception becomes "555"; the
				// code returned here is the status passed to onPostExecute.
				result = ShopApi.verifyConsumption(KzhuoCashActivity.this, account.getEmail(), code, account.getName());
			} catch (ConnectTimeoutException e) {
				result = new ApiResponse();
				result.setCode("110");
			} catch (Exception e) {
				Logger.logWithLocation(TAG, "未请求到数据");
				result = new ApiResponse();
				result.setCode("555");
				e.printStackTrace();
			}
			return result.getCode();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(KzhuoCashActivity.this);
			pDialog.setMessage("处理中...");
			pDialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String status) {
			super.onPostExecute(status);
			Logger.logWithLocation(TAG, status);
			if (pDialog.isShowing()) {
				pDialog.cancel();
			}
			// "000": sends the code, and consumeInfo's address, company and phone as consumeTime,
			// consumerNumber and fakeAmt, to the detail screen, then clears the input so this
			// screen stays ready for the next code.
			if ("000".equals(status)) {
				Intent intent = new Intent(KzhuoCashActivity.this, KzhuoCashDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("codeStatus", status);
				b.putString("code", et_code.getText().toString());
				b.putString("consumeTime", result.getConsumeInfo().getAddress());
				b.putString("consumerNumber", result.getConsumeInfo().getCompany());
				b.putString("fakeAmt", result.getConsumeInfo().getPhone());
				intent.putExtras(b);
				startActivity(intent);
				et_code.setText("");
			} else if ("001".equals(status)) {
				Intent intent = new Intent(KzhuoCashActivity.this, KzhuoCashDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("codeStatus", status);
				b.putString("checkTime", result.getConsumeInfo().getTitle());
				b.putString("code", et_code.getText().toString());
				b.putString("consumeTime", result.getConsumeInfo().getAddress());
				b.putString("consumerNumber", result.getConsumeInfo().getCompany());
				b.putString("fakeAmt", result.getConsumeInfo().getPhone());
				intent.putExtras(b);
				startActivity(intent);
				KzhuoCashActivity.this.close();
			} else if ("002".equals(status)) {
				Toast.makeText(KzhuoCashActivity.this, "此消费码不存在", Toast.LENGTH_SHORT).show();
			} else if ("313".equals(status)) {
				CommonUtils.showMessageDialog(KzhuoCashActivity.this, "此商户已下线");
			} else if ("302".equals(status)) {
				// "302" shows both a toast and a login dialog.
				Toast.makeText(KzhuoCashActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
				CommonUtils.showLoginDialog(KzhuoCashActivity.this, "请重新登录");
			} else if ("110".equals(status)) {
				CommonUtils.showMessageDialog(KzhuoCashActivity.this, "网络连接超时");
			} else {
				try {
					CommonUtils.showErrorMessage(KzhuoCashActivity.this, status, "连接异常");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
