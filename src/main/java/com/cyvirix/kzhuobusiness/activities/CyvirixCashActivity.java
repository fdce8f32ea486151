/*
 * Payment screen where a phone number and an amount are typed on an on-screen keypad instead of
 * the system keyboard. Both fields use TYPE_NULL input, and every keypad button shares one
 * CyvirixCashKeypadListener, while the edit methods below always act on whichever field holds
 * focus. keyboardPayNow turns the amount into cents and starts PayTask. PayTask shows a progress
 * dialog, calls ReserveApi.reserve with the stored account, and on success passes the entered
 * values and response fields to CashActivity before closing this screen.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ReserveApi;
import com.cyvirix.kzhuobusiness.model.PaymentRecord;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.Logger;

import org.apache.http.conn.ConnectTimeoutException;

public class CyvirixCashActivity extends CommonHeadActivity {
	public EditText tel;
	public EditText moneyNum;
	private Button btn_back;

	Button keyNumBtn0;
	Button keyNumBtn1;
	Button keyNumBtn2;
	Button keyNumBtn3;
	Button keyNumBtn4;
	Button keyNumBtn5;
	Button keyNumBtn6;
	Button keyNumBtn7;
	Button keyNumBtn8;
	Button keyNumBtn9;
	Button keyNumBtnDel;
	Button keyNumBtnDIY;
	Button keyNumBtnClear;
	Button keyNumBtnPoint;

	Button keyNumBtnOK;
	/**
	 * Loaded in onCreate after the views are bound; PayTask sends its getEmail and getRemark
	 * values to ReserveApi.reserve.
	 */
	private ServiceInfo account;
	private PayTask retrive;
	/**
	 * Created in PayTask.onPreExecute and dismissed in showResult, so each new task replaces the
	 * previous dialog.
	 */
	private ProgressDialog pDialog;
	/**
	 * Amount in whole cents as a decimal string, set by keyboardPayNow.
	 */
	private String amount;

	/**
	 * One listener instance serves every keypad button and the back button; it is built during
	 * field initialization, before onCreate runs.
	 */
	View.OnClickListener KeyBoadBtnClickListener = new CyvirixCashKeypadListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, or Android throws when the
		// content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cyvirix_cash);
		initViews();
		account = AccountStore.loadAccount(getApplicationContext());
	}

	private void initViews() {
		setTitle("会员卡收款");
		tel = (EditText) findViewById(R.id.opposite_tel);
		// Focus starts on the phone field so the first keys go there; TYPE_NULL keeps the soft
		// keyboard hidden, so only the custom keypad edits the text.
		tel.requestFocus();
		tel.setInputType(InputType.TYPE_NULL);

		moneyNum = (EditText) findViewById(R.id.money_count);
		moneyNum.setInputType(InputType.TYPE_NULL);
		initCustomKeyBoard();
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(KeyBoadBtnClickListener);
	}

	private void initCustomKeyBoard() {

		keyNumBtn0 = (Button) findViewById(R.id.money_key_num_0);
		keyNumBtn0.setOnClickListener(KeyBoadBtnClickListener);

		keyNumBtn1 = (Button) findViewById(R.id.money_key_num_1);
		keyNumBtn1.setOnClickListener(KeyBoadBtnClickListener);

		keyNumBtn2 = (Button) findViewById(R.id.money_key_num_2);
		keyNumBtn2.setOnClickListener(KeyBoadBtnClickListener);

		keyNumBtn3 = (Button) findViewById(R.id.money_key_num_3);
		keyNumBtn3.setOnClickListener(KeyBoadBtnClickListener);

		keyNumBtn4 = (Button) findViewById(R.id.money_key_num_4);
		keyNumBtn4.setOnClickListener(KeyBoadBtnClickListener);

		keyNumBtn5 = (Button) findViewById(R.id.money_key_num_5);
		keyNumBtn5.setOnClickListener(KeyBoadBtnClickListener);

		keyNumBtn6 = (Button) findViewById(R.id.money_key_num_6);
		keyNumBtn6.setOnClickListener(KeyBoadBtnClickListener);

		keyNumBtn7 = (Button) findViewById(R.id.money_key_num_7);
		keyNumBtn7.setOnClickListener(KeyBoadBtnClickListener);

		keyNumBtn8 = (Button) findViewById(R.id.money_key_num_8);
		keyNumBtn8.setOnClickListener(KeyBoadBtnClickListener);

		keyNumBtn9 = (Button) findViewById(R.id.money_key_num_9);
		keyNumBtn9.setOnClickListener(KeyBoadBtnClickListener);

		keyNumBtnClear = (Button) findViewById(R.id.money_key_num_del_clear);
		keyNumBtnClear.setOnClickListener(KeyBoadBtnClickListener);

		keyNumBtnOK = (Button) findViewById(R.id.money_key_num_ok);
		keyNumBtnOK.setOnClickListener(KeyBoadBtnClickListener);

		keyNumBtnDel = (Button) findViewById(R.id.money_key_num_del_back);
		keyNumBtnDel.setOnClickListener(KeyBoadBtnClickListener);

		keyNumBtnPoint = (Button) findViewById(R.id.money_key_num_point);
		keyNumBtnPoint.setOnClickListener(KeyBoadBtnClickListener);

		keyNumBtnDIY = (Button) findViewById(R.id.money_key_num_diy);
		keyNumBtnDIY.setOnClickListener(KeyBoadBtnClickListener);
	}

	final void keyboardPayNow() {
		// 在此处收款
		// 设置参数Money相关参数，tel+安排异步请求线程+请求信息
		try {
			// Example: "12.34" parses to 12.34, times 100 rounds to 1234, so amount becomes
			// "1234"; rounding to a whole cent also absorbs small floating-point error. An empty
			// or non-numeric field throws NumberFormatException and no task starts.
			amount = Math.round(Double.valueOf(moneyNum.getText().toString().trim()) * 100)
					+ "";
		} catch (NumberFormatException e) {
			return;
		}
		// A new task is needed for each payment because an AsyncTask runs only once; the argument
		// order, amount then phone, matches what doInBackground reads.
		retrive = new PayTask();
		retrive.execute(amount, tel.getText().toString().trim());
	}

	/**
	 * 根据响应的控件焦点情况填写内容
	 */
	final void setCodeContent(String x) {
		// The phone field accepts any key; once it holds 11 characters focus moves to the amount
		// field, so later keys go there.
		if (tel.isFocused()) {
			String str = tel.getText().toString();
			tel.setText(str + x);
			if (tel.length() == 11) {
				moneyNum.requestFocus();
			}
		} else if (moneyNum.isFocused()) {
			String str = moneyNum.getText().toString();
			// Amount rules: a lone "0" accepts only "." next, so "0" then "7" is ignored while "0"
			// then "." gives "0."; a 3-character value containing "." rejects "0", e.g. "0.5" then
			// "0"; otherwise text grows only while shorter than 10 characters.
			if (str.length() == 1 && str.equals("0") && !x.equals(".")) {
			} else if (str.length() == 3 && str.contains(".")
					&& x.equals("0")) {
			} else {
				if (str.length() < 10) {
					moneyNum.setText(str + x);
				}
			}
		}
	}

	// 删除当前焦点编辑框的最后一个字符
	public void delKeyNumContent() {
		// Backspace drops the last character of the focused field; an empty field is left as it
		// is.
		if (tel.isFocused()) {
			String str = tel.getText().toString();
			if (str.length() > 1) {
				tel.setText(str.substring(0, str.length() - 1));
			} else if (str.length() == 1) {
				tel.setText("");
			}
		} else if (moneyNum.isFocused()) {
			String str = moneyNum.getText().toString();
			if (str.length() > 1) {
				moneyNum.setText(str.substring(0, str.length() - 1));
			} else if (str.length() == 1) {
				moneyNum.setText("");
			}
		}
	}

	// 发生清空键的时候,清空当前焦点编辑框的内容
	public void clearKeyNumContent() {
		// Only the focused field is cleared; the other keeps its text.
		if (tel.isFocused()) {
			tel.setText("");
		}
		if (moneyNum.isFocused()) {
			moneyNum.setText("");
		}
	}

	/**
	 * Runs one reservation: params[0] is the amount in cents and params[1] the phone number, and
	 * the Boolean result is the response's paid flag. response is kept on the task so showResult
	 * can read its fields on the UI thread.
	 */
	class PayTask extends AsyncTask<String, Integer, Boolean> {
		PaymentRecord response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(CyvirixCashActivity.this);
			pDialog.setMessage("正在加载中...");
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String money = params[0];
			// This local shadows the activity's tel field inside doInBackground.
			String tel = params[1];
			Boolean result = null;
			try {
				// Failures never propagate: a connect timeout or any other exception becomes an
				// unpaid PaymentRecord whose orderId carries the message showResult will toast.
				response = ReserveApi.reserve(account.getEmail(), account.getRemark(), money, tel);
			} catch (ConnectTimeoutException e) {
				response = new PaymentRecord();
				response.setPaid(false);
				response.setOrderId("网络连接超时");
			} catch (Exception e) {
				response = new PaymentRecord();
				response.setPaid(false);
				response.setOrderId("网络繁忙，马上就好");
				e.printStackTrace();
			}
			Logger.logWithLocation("cardCash", String.valueOf(response.isPaid()));
			result = response.isPaid();
			return result;
		}

		// Show the result obtained from doInBackground
		@Override
		protected void onPostExecute(Boolean result) {
			showResult(result);
		}

		/**
		 * On success it passes the phone and amount text as displayed (not the cent value), plus
		 * the response code as reserveId and name as messageNo, to CashActivity, then closes this
		 * screen; on failure it toasts the response's orderId.
		 */
		protected void showResult(Boolean result) {
			super.onPostExecute(result);
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
			if (result) {
				Bundle data = new Bundle();
				data.putString("phoneNum", tel.getText().toString());
				data.putString("payNum", moneyNum.getText().toString());
				data.putString("reserveId", response.getCode());
				data.putString("messageNo", response.getName());
				gotoNextActivityWithBundle(CyvirixCashActivity.this, data,
						CashActivity.class);
				close();
			} else {
				Toast.makeText(getApplicationContext(), response.getOrderId(), Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

}
