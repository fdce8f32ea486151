/*
 * Confirmation screen for a new cashier. It shows the phone number and remark name passed from
 * EmpAddActivity, and on confirm it runs AddEmployeeTask, which calls AccountApi.createAccount
 * with the stored account's details, the new cashier's fields and a fixed initial password. On
 * success it closes itself and finishes EmpAddActivity through its static instance. EmpMngActivity
 * is then back in front, and its onStart reloads the list. On failure the screen stays open with
 * the server's message.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.AccountApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.entity.CreateAccountResult;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.Logger;

public class EmpSuccessActivity extends CommonHeadActivity implements
		OnClickListener {

	private TextView init_tel;
	private ServiceInfo account;

	private LinearLayout emp_btn_add_close;
	private TextView init_name;
	private String empName;
	/**
	 * Phone number from the "empNum" extra; it becomes the new account's number.
	 */
	private String empNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_emp_add_success);

		initViews();
		initDatas();
	}

	private void initDatas() {
		setTitle("信息确认");
		account = AccountStore.loadAccount(getApplicationContext());
		empName = getIntent().getExtras().getString("empName");
		empNo = getIntent().getExtras().getString("empNum");

		init_tel.setText(empNo);
		init_name.setText(empName);
	}

	private void initViews() {
		init_tel = (TextView) findViewById(R.id.init_tel);
		init_name = (TextView) findViewById(R.id.init_name);
		emp_btn_add_close = (LinearLayout) findViewById(R.id.emp_btn_add_close);

		emp_btn_add_close.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	private ProgressDialog pDialog;
	private AddEmployeeTask addTask;

	/**
	 * 按键监听事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.emp_btn_add_close:

			addTask = new AddEmployeeTask();
			// The order must match addEmployee's positional reads: name, number, password. The
			// fixed third value is the initial password.
			addTask.execute(new String[] { empName, empNo, "123456" });
			break;

		case R.id.btn_back:
			close();
			break;
		default:
			break;
		}

	}

	/**
	 * 添加用户
	 */
	class AddEmployeeTask extends AsyncTask<String, Integer, Boolean> {
		CreateAccountResult addResult;

		@Override
		protected Boolean doInBackground(String... args) {
			return addEmployee(args);
		}

		// 添加用户
		protected Boolean addEmployee(String... args) {
			Boolean flag;
			String empName = args[0];
			String empNo = args[1];
			String defaultPassword = args[2];

			// The stored account's name, email and remark come first, followed by the new
			// cashier's name, number and password.
			try {
				addResult = AccountApi.createAccount(account.getName(),
						account.getEmail(), account.getRemark(), empName,
						empNo, defaultPassword);

			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				// After an exception a blank result replaces the missing one, so isSuccess and
				// getMessage below have an object to read.
				addResult = new CreateAccountResult();
				e.printStackTrace();
			}

			flag = addResult.isSuccess();
			return flag;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EmpSuccessActivity.this);
			pDialog.setMessage("正在加载中...");
			pDialog.show();
		}

		@Override
		protected void onPostExecute(Boolean flag) {
			showResult(flag);
		}

		protected void showResult(Boolean flag) {
			super.onPostExecute(flag);

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			if (flag) {
				Toast.makeText(getApplicationContext(), "添加成功",
						Toast.LENGTH_SHORT).show();
				close();
				// Finishing the stored add screen as well as this one returns the user to the
				// cashier list.
				EmpAddActivity.instance.finish();
			} else {

				// On failure this screen stays open, so confirming again retries with the same
				// data.
				Toast.makeText(getApplicationContext(), addResult.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
