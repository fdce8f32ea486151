/*
 * Shows one cashier's details, taken from the launching intent's extras, and lets the user change
 * that account's name or status. onCreate builds the views first and then fills them, setting the
 * frozen/normal label and switch from the "empStatus" extra. The name button starts EmpModifyTask
 * on a plain thread. StatusChangeTask calls AccountApi.modifyAccountStatus off the UI thread, with
 * a progress dialog held in the shared pDialog field, then toasts the outcome.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.AccountApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.entity.ModifyResult;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.views.SwitchButton;

public class EmpDetailActivity extends CommonHeadActivity implements
		OnClickListener {
	/**
	 * Read from the "empNo" extra; StatusChangeTask sends it as the target account in the status
	 * request.
	 */
	String cardId;
	private TextView emp_info_empcardid;
	private TextView emp_info_tel;
	private TextView inner_remark_tv;
	EditText emp_info_name_modify;
	private SwitchButton switchBtn;
	private LinearLayout emp_info_del;
	private Button btn_changeName;

	private ServiceInfo account;

	private Button btn_back;

	ModifyResult modifyReturn;
	Handler handler;
	private String phoneNum;
	private String empName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_emp_info);

		// Order matters: initDatas writes text into the views and attaches listeners, so the
		// fields must already be found or it hits null views.
		initViews();
		initDatas();
	}

	private void initDatas() {
		account = AccountStore.loadAccount(getApplicationContext());
		setTitle("收银员管理");
		handler = new Handler();
		Intent intent = getIntent();
		// Assumes the intent carries extras; if it has none, getExtras() returns null and this
		// line throws.
		cardId = intent.getExtras().getString("empNo");
		phoneNum = intent.getExtras().getString("empPhone");
		empName = intent.getExtras().getString("empName");
		Logger.logWithLocation("empName", empName);

		emp_info_empcardid.setText("员工号:" + cardId);
		emp_info_tel.setText("手机号:" + phoneNum);
		inner_remark_tv.setText("备注名:" + empName);

		// Only the exact value "02" means frozen; any other value, or a missing extra (null is
		// safe with this equals order), shows the normal label with the switch off.
		if ("02".equals(intent.getExtras().getString("empStatus"))) {
			// The switch state is set before its listener is attached on the line below.
			switchBtn.isOpen = true;
			inner_tv.setText("该账户已冻结");
		} else {
			inner_tv.setText("该账户正常");
			switchBtn.isOpen = false;
		}
		switchBtn.MySetOnChangedListener(new EmpLockSwitchListener(this));
		emp_info_del.setOnClickListener(new EmpDeleteClickListener(this));
	}

	private void initViews() {
		emp_info_empcardid = (TextView) findViewById(R.id.emp_info_empcardid);

		emp_info_tel = (TextView) findViewById(R.id.emp_info_tel);
		inner_remark_tv = (TextView) findViewById(R.id.inner_remark_tv);

		emp_info_name_modify = (EditText) findViewById(R.id.emp_info_name_modify);

		switchBtn = (SwitchButton) findViewById(R.id.customSwitch);
		emp_info_del = (LinearLayout) findViewById(R.id.emp_info_del);
		btn_changeName = (Button) findViewById(R.id.btn_changeName);
		btn_changeName.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		inner_tv = (TextView) findViewById(R.id.inner_tv);
	}

	/**
	 * Found in initViews and written by initDatas.
	 */
	TextView inner_tv;
	/**
	 * Shared by every StatusChangeTask: onPreExecute creates it and showResult dismisses it, so a
	 * second task replaces the reference to the first dialog.
	 */
	private ProgressDialog pDialog;

	protected void modifyEmpName(String empseq, String empPhoneNum,
			String remark, String md5, String remarkName, String empNo) {
		// remarkName is not passed on to the task
		new Thread(new EmpModifyTask(this, empseq, empPhoneNum, remark, md5, empNo)).start();
	}

	/**
	 * 按键监听事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_changeName:
				// Arguments go by position: account name, email and remark fill empseq,
				// empPhoneNum and remark; cardId fills md5, empName fills remarkName and phoneNum
				// fills empNo.
				modifyEmpName(account.getName(), account.getEmail(),
						account.getRemark(), cardId, empName, phoneNum);
			break;
		case R.id.btn_back:
			close();
			break;

		default:
			break;
		}
	}

	class StatusChangeTask extends
			AsyncTask<String, Integer, String> {
		ModifyResult modifyResult;
		String status;
		String statusMessage;

		/**
		 * Example: "02" gives "已冻结"; "03" first gets "已解冻" from the else branch, then the second
		 * check replaces it with "删除已成功".
		 */
		public StatusChangeTask(String status) {
			// Placeholder so showResult can still call getMessage if the API call throws before
			// modifyResult is reassigned.
			modifyResult = new ModifyResult();

			this.status = status;
			if (status.equals("02")) {
				statusMessage = "已冻结";
			} else {
				statusMessage = "已解冻";
			}

			if (status.equals("03")) {
				statusMessage = "删除已成功";
			}
		}

		@Override
		protected String doInBackground(String... args) {

			String message = requestStatusChange(args);
			return message;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EmpDetailActivity.this);
			pDialog.setMessage("请稍后...");
			pDialog.show();
		}

		@Override
		protected void onPostExecute(String message) {
			showResult(message);
		}

		// 请求状态更新
		protected String requestStatusChange(String... arg0) {
			String message;
			try {
				modifyResult = AccountApi.modifyAccountStatus(account.getName(),
						account.getEmail(), account.getRemark(), cardId, status);
				// Encoded as the strings "success" or "false", which showResult compares against.
				message = modifyResult.isSuccess() ? "success" : "false";
			} catch (Exception e) {
				Logger.logDebug("请求数据失败");
				e.printStackTrace();
				message = "false";
			}
			return message;
		}

		protected void showResult(String message) {
			// Runs on the UI thread via onPostExecute. On failure the toast shows the server's
			// message, or the placeholder's message if the request threw.
			super.onPostExecute(message);

			if (pDialog.isShowing()){
				pDialog.dismiss();
			}
			
			if ("success".equals(message)) {
				Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), modifyResult.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
