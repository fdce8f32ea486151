/*
 * Lists the merchant's cashiers. Every onStart runs a fresh EmployeeListTask, which fetches the
 * list through AccountApi.getAccountList with the stored account's details while a progress dialog
 * is shown. On success it either binds the list to the ListView through EmployeeAdapter or shows a
 * placeholder image when the list is empty. Because loading happens in onStart, returning from the
 * add or detail screens refetches the list. The add button opens EmpAddActivity, and list item
 * taps go to EmpItemClickListener.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.adapter.EmployeeAdapter;
import com.cyvirix.kzhuobusiness.api.AccountApi;
import com.cyvirix.kzhuobusiness.model.Employee;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.DiscountBatchResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.Logger;

import java.util.List;

public class EmpMngActivity extends CommonHeadActivity implements
		OnClickListener {

	/**
	 * Assigned to the running screen in onCreate.
	 */
	public static EmpMngActivity instance;
	private ListView list;
	private Button btn_add;
	private EmployeeAdapter mDapter;
	private ServiceInfo account;

	private Button btn_back;
	private ImageView iv_no_content;
	private ProgressDialog pDialog;

	private EmployeeListTask employeeTask;

	/**
	 * Null until the first successful load and replaced on every later success.
	 */
	List<Employee> mEmpers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emp_mng);

		instance = this;
		account = AccountStore.loadAccount(getApplicationContext());

		initViews();
	}

	private void initViews() {
		setTitle("收银员");
		iv_no_content=(ImageView) findViewById(R.id.iv_no_content);
		list = (ListView) findViewById(R.id.list_emp);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);

	}

	/**
	 * A new adapter is built on each non-empty load rather than updating the old one, so the list
	 * shows exactly the latest fetch.
	 */
	private void initDates() {
		mDapter = new EmployeeAdapter(getApplicationContext(), mEmpers);
		list.setAdapter(mDapter);
		list.setOnItemClickListener(new EmpItemClickListener(this));

	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new task is created each time because an AsyncTask instance can execute only once.
		employeeTask = new EmployeeListTask();
		// loadEmployees reads its arguments by position as email, phnum and md5, so the remark
		// arrives as phnum and the name as md5.
		employeeTask.execute(account.getEmail(), account.getRemark(),
				account.getName());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		case R.id.btn_add:
			gotoNextActivity(EmpMngActivity.this,EmpAddActivity.class);
			break;

		default:
			break;
		}
	}

	class EmployeeListTask extends
			AsyncTask<String, Integer, String> {
		/**
		 * Serves only as a container; the constructor creates it so that setList has a target.
		 */
		private DiscountBatchResponse employeeList;

		public EmployeeListTask() {
			employeeList = new DiscountBatchResponse();
		}

		@Override
		protected String doInBackground(String... args) {

			String message = loadEmployees(args);
			return message;
		}

		// 获取员工列表
		protected String loadEmployees(String... args) {
			String message;
			String email = args[0];
			String phnum = args[1];
			String md5 = args[2];

			try {
				// On exception nothing is stored, and the method reports "false".
				employeeList.setList(AccountApi.getAccountList(email, phnum,
						md5));
				message = "success";
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				message = "false";
			}
			return message;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EmpMngActivity.this);
			pDialog.setMessage("正在加载中...");
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected void onPostExecute(String message) {
			showResult(message);
		}

		protected void showResult(String message) {
			super.onPostExecute(message);
			// The dialog is cancelled only if one was created and is still visible.
			if (pDialog != null) {
				if (pDialog.isShowing()) {
					pDialog.cancel();
				}
			}
			if ("success".equals(message)) {
				mEmpers = employeeList.getList();
				
				// A non-empty list shows the ListView and binds it. Zero entries hide the list and
				// show the placeholder, and any adapter from an earlier load stays attached but
				// hidden.
				if (mEmpers.size() > 0) {
					list.setVisibility(View.VISIBLE);
					iv_no_content.setVisibility(View.INVISIBLE);
					initDates();
				} else {
					list.setVisibility(View.INVISIBLE);
					iv_no_content.setVisibility(View.VISIBLE);
				}
				
			} else {
				// On failure the views keep whatever the previous load showed.
				Toast.makeText(EmpMngActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
