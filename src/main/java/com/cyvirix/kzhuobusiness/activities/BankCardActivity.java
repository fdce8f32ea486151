/*
 * Lets the seller pick or confirm a bank, enter a card number, holder name and city, and submit
 * them to bind a bank card. onCreate fills the bank lists from the intent before building the
 * views, because the spinner adapter and the fixed bank label read those fields. The spinner
 * listener and the submit click share bank_name and bank_code. The submit click checks the inputs
 * and starts BindBankCardTask. That task calls ShopApi off the UI thread and turns the returned
 * code into a message or, on success, into the detail screen.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.BankCodeHolder;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public class BankCardActivity extends CommonHeadActivity implements
		OnClickListener {

	private ArrayAdapter adapter;
	private Spinner choice_card;
	/**
	 * Either set from the intent when a bank is already known, or set by the spinner listener; the
	 * value held here at submit time is what the request sends.
	 */
	private String bank_name = null;
	private String bank_code = null;
	private TextView bank_names;
	private TextView re_bank_card;
	private EditText banker_name;
	private Button btn_back;
	private Button btn_bank;
	private EditText banker_cityName;
	private BindBankCardTask modifyTask;
	private ProgressDialog pDialog;
	private String bank_number = null;
	private ServiceInfo account;
	private BankCodeHolder serializableMap;
	/**
	 * bankNames and bankCodes are parallel: the same index gives a bank's display name and its
	 * code, which is how a spinner position maps to a code.
	 */
	private List<String> bankNames;
	private List<String> bankCodes;
	/**
	 * Static handle to the live screen, set in onCreate.
	 */
	public static BankCardActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bankcard);
		instance = this;
		initDatas();
		initViews();

	}

	private void initDatas() {
		setTitle("设置银行卡");
		account = AccountStore.loadAccount(getApplicationContext());
		bank_code = getIntent().getStringExtra("bank_code");
		bank_name = getIntent().getStringExtra("bank_name");
		// getExtras() is called without a null check, so this screen has to be started with
		// extras; the map itself is optional and only adds entries when present.
		serializableMap = (BankCodeHolder) getIntent().getExtras().get(
				"bankcodelist");
		bankNames = new ArrayList<String>();
		bankCodes = new ArrayList<String>();
		if (serializableMap != null) {
			// Entries follow the map's iteration order; each key goes to bankCodes and its value
			// to bankNames at the same index.
			Iterator iterator = serializableMap.getMap().entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				((List) bankNames).add(entry.getValue());
				((List) bankCodes).add(entry.getKey());
				Logger.logDebug((String) entry.getValue());
			}
		}
		// The placeholder is added last, so with a map of three banks it sits at index 3; its code
		// 00000000 is rejected on submit.
		bankNames.add("请选择您要开户的银行");
		bankCodes.add("00000000");
		bank_number = getIntent().getStringExtra("bankcard");// 上个页面传来的，已经存在的

	}

	private void initViews() {
		choice_card = (Spinner) findViewById(R.id.sp_choiceBank);
		bank_names = (TextView) findViewById(R.id.bank_name);
		// Both extras must be present to show the fixed label; if either is missing the spinner is
		// shown instead.
		if (bank_name != null && bank_code != null) {
			choice_card.setVisibility(View.GONE);
			bank_names.setVisibility(View.VISIBLE);
			bank_names.setText(bank_name);
		} else {
			choice_card.setVisibility(View.VISIBLE);
			bank_names.setVisibility(View.GONE);
		}
		re_bank_card = (TextView) findViewById(R.id.et_bankcard);
		banker_name = (EditText) findViewById(R.id.et_banker_name);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_bank = (Button) findViewById(R.id.btn_bank);
		banker_cityName = (EditText) findViewById(R.id.et_banker_cityname);
		btn_back.setOnClickListener(this);
		btn_bank.setOnClickListener(this);

		adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_dropdown_item, bankNames);
		adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
		choice_card.setAdapter(adapter);
		choice_card.setPrompt("请选择银行：");
		// 默认选中最后一项"请选择您要开户的银行"
		choice_card.setSelection(bankNames.size() - 1);
		// The listener comes after the preselection, so a bank passed in stays as given.
		choice_card.setOnItemSelectedListener(new BankSpinnerListener());

		re_bank_card.setText(bank_number);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			close();
			break;

		case R.id.modify_bankcard:
			close();
			break;

		case R.id.btn_bank:
			// Card number and holder name are required; the city is sent as typed, even when
			// empty.
			if (TextUtils.isEmpty(re_bank_card.getText().toString())
					|| TextUtils.isEmpty(banker_name.getText().toString())) {
				Toast.makeText(getApplicationContext(), "输入信息不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The minimum of 15 is checked on the text as typed, before spaces are stripped
				// for sending.
				if (re_bank_card.getText().toString().length() < 15) {
					Toast.makeText(getApplicationContext(), "请输入正确银行卡号",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Blocks the placeholder entry picked in the spinner.
				if ("00000000".equals(bank_code)) {
					Toast.makeText(getApplicationContext(), "请选择银行",
							Toast.LENGTH_SHORT).show();
					return;
				}
				modifyTask = new BindBankCardTask();
				// Argument order must match the indexes read in bindCard: email, bank name, code,
				// holder name, card number without spaces, city.
				modifyTask.execute(account.getEmail(), bank_name, bank_code,
						banker_name.getText().toString(), re_bank_card.getText()
								.toString().trim().replace(" ", ""),
						banker_cityName.getText().toString());

			}

			break;
		}
	}

	class BankSpinnerListener implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The position indexes both lists, so picking the placeholder sets bank_code to
			// 00000000.
			bank_name = (String) adapter.getItem(position);
			bank_code = bankCodes.get(position);

		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}

	}

	/**
	 * Runs the bind request off the UI thread; the result field keeps the server response so
	 * handleResult can read its message on failure.
	 */
	public class BindBankCardTask extends AsyncTask<String, Integer, String> {

		private ApiResponse2 result;

		@Override
		protected String doInBackground(String... arg0) {
			return bindCard(arg0);
		}

		/**
		 * 这个方法用来将异步线程执行时要执行的代码放到UI线程执行
		 */
		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			updateProgress(values);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the activity field so handleResult can close it once the request ends.
			pDialog = new ProgressDialog(BankCardActivity.this);
			pDialog.setMessage("处理中...");
			pDialog.show();
		}

		protected void updateProgress(Integer... values) {
			super.onProgressUpdate(values);
		}

		protected String bindCard(String... params) {
			String seller_email = params[0];
			String bank_name = params[1];
			String bank_code = params[2];
			String banker_name = params[3];
			String bank_card = params[4];
			String banker_cityName = params[5];
			try {
				result = ShopApi.bindBankCard(seller_email, bank_name,
						bank_code, banker_name, bank_card, banker_cityName);
			} catch (Exception e) {
				Logger.logDebug("未请求到数据");
				// Any failure yields an empty response. Only a connect timeout gets code 110, so
				// other errors leave whatever code a new ApiResponse2 holds and fall through to
				// the error branch.
				result = new ApiResponse2();
				if (e instanceof ConnectTimeoutException) {
					result.setCode("110");
				}
				e.printStackTrace();
			}

			return result.getCode();
		}

		protected void handleResult(String code) {
			super.onPostExecute(code);
			Logger.logDebug(code);
			if (pDialog.isShowing()) {
				pDialog.cancel();
			}
			// "000" is success, "110" is a timeout set locally, "999" is a busy server; any other
			// code goes to showErrorMessage with the server message.
			if ("000".equals(code)) {
				Toast.makeText(BankCardActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
				// These keys are the ones BankCardDetailActivity reads in initDates.
				Bundle b = new Bundle();
				b.putString("bank_code", bank_code);
				b.putString("bank_name", bank_name);
				b.putString("bank_card", re_bank_card.getText().toString()
						.trim().replace(" ", ""));
				b.putString("banker_name", banker_name.getText().toString());
				b.putString("banker_cityname", banker_cityName.getText()
						.toString());
				// 设置showtype类型
				UserPrefs.putBoolean(getApplication(),
						"showBindingBanktype", false);
				UserPrefs.putBoolean(BankCardActivity.this,
						"showanimationtype", false);
				gotoNextActivityWithBundle(BankCardActivity.this, b,
						BankCardDetailActivity.class);
				// Finished without a null check, so InPutBankCardActivity must have set its static
				// instance before this point.
				InPutBankCardActivity.instance.finish();
				UserPrefs.putString(getApplicationContext(), "bindSucced", "yes");
				// startActivity returns before the new detail screen runs onCreate, so intance
				// still points to a detail screen opened earlier; finishing it leaves only the new
				// one.
				if("yes".equals(UserPrefs.getString(getApplicationContext(), "binded"))){
					if(BankCardDetailActivity.intance != null){
						BankCardDetailActivity.intance.finish();
					}
				}
				close();
			} else if ("110".equals(code)) {
				CommonUtils.showToastMessage(BankCardActivity.this, "网络不给力呦");
			} else if ("999".equals(code)) {
				CommonUtils.showToastMessage(BankCardActivity.this, "系统繁忙，请稍后再试");
			} else {// 不成功的
				try {
					// result here is the task field, not the code parameter, so the message comes
					// from the response that bindCard stored.
					CommonUtils.showErrorMessage(BankCardActivity.this, code,
							result.getMsg());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
