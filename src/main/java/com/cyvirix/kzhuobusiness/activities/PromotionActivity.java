/*
 * Form for setting a merchant discount over a date range. initViews wires two rate fields, the
 * start and end date fields and the buttons. initDatas runs only when a network is available; it
 * seeds mYear through mMinute from the current time, loads the account and builds a time picker.
 * updateDateDisplay formats the picked day into the start or end field. On confirm, onClick checks
 * both rates and the date order, then ModifyDiscountTask sends them to ShopApi.addDiscount and
 * acts on the returned code.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.model.response.DiscountRateResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PromotionActivity extends CommonHeadActivity implements
		View.OnClickListener {
	private EditText et_promotion;
	private TextView et_promotion_start;
	private TextView et_promotion_end;
	private EditText et_promotion_after;
	private Button btn_confirm;
	private Button btn_back;
	private ServiceInfo account;
	private ProgressDialog pDialog;

	/**
	 * Picker values seeded by setDateTime; mMonth is zero-based, as Calendar returns it, so it is
	 * shown plus one.
	 */
	int mYear, mMonth, mDay,mHour,mMinute;
	/**
	 * onClick sets this before opening a date picker: true for the start field, false for the end
	 * field.
	 */
	boolean isStart = true;
	
	private TimePickerDialog tDialog;

	private ModifyDiscountTask modifyTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_promotion);
		initViews();
		if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(PromotionActivity.this, "请检查您的网络设置",
					Toast.LENGTH_SHORT).show();
		} else {
			// Without a network, account and tDialog are not set here; a later confirm loads the
			// account itself.
			initDatas();
		}
	}

	private void initDatas() {
		setTitle("促销");
		setDateTime();
		account = AccountStore.loadAccount(getApplicationContext());
		
		tDialog = new TimePickerDialog(PromotionActivity.this, mTimeSetListener, mHour, mMinute, true);
	}

	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
	}

	/**
	 * 0 writes the start field, 1 writes the end field, and any other value writes nothing; month
	 * index 2 with day 5 renders as "-03-05" after the year.
	 */
	final void updateDateDisplay(int isShartOrEnd) {
		switch (isShartOrEnd) {
		case 0:
			et_promotion_start.setText(new StringBuilder().append(mYear)
					.append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
					.append("-").append((mDay < 10) ? "0" + mDay : mDay));
			break;
		case 1:
			et_promotion_end.setText(new StringBuilder().append(mYear)
					.append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
					.append("-").append((mDay < 10) ? "0" + mDay : mDay));
			break;
		}
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new PromotionDateSetListener(this);
	
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new PromotionTimeSetListener(this);

	private void initViews() {
		et_promotion = (EditText) findViewById(R.id.tv_promotion);
		et_promotion_start = (TextView) findViewById(R.id.tv_start);
		et_promotion_start.setOnClickListener(this);
		et_promotion_end = (TextView) findViewById(R.id.tv_end);
		et_promotion_end.setOnClickListener(this);
		et_promotion_after = (EditText) findViewById(R.id.tv_promotion_after);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start:
			isStart = true;
			// The picker opens on mYear, mMonth and mDay, so it starts from the current date or
			// from whatever those fields last held.
			new DatePickerDialog(PromotionActivity.this, mDateSetListener, mYear, mMonth, mDay).show();
			break;
		case R.id.tv_end:
			isStart = false;
			new DatePickerDialog(PromotionActivity.this, mDateSetListener, mYear, mMonth, mDay).show();
			break;
		case R.id.btn_confirm:
			if (!TextUtils.isEmpty(et_promotion.getText().toString())
					&& !TextUtils.isEmpty(et_promotion_after.getText()
							.toString())) {
				// Accepts one digit with an optional single decimal, or exactly 10: "8", "8.5" and
				// "10" pass, while "10.0", "8.55" and "85" fail.
				Pattern pattern = Pattern.compile("^(\\d(\\.\\d)?|10)$");
				Matcher matcher = pattern.matcher(et_promotion.getText()
						.toString().trim());
				Matcher matcher2 = pattern.matcher(et_promotion_after.getText()
						.toString().trim());
				// With the dashes removed, a yyyy-MM-dd field becomes an eight-digit number that
				// grows with the date, so end minus start orders the two days.
				String start = et_promotion_start.getText().toString()
						.replace("-", "").replace(":", "");
				String end = et_promotion_end.getText().toString()
						.replace("-", "").replace(":", "");
				
				// Parsing fails if either date has not been picked yet, because the field text is
				// then not a number, so a date error is shown instead.
				int i;
				try {
					i = Integer.valueOf(end) - Integer.valueOf(start);
				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(), "日期选择错误",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (matcher.matches() && matcher2.matches()) {
					// A difference of zero is allowed, so a one-day promotion with equal start and
					// end dates passes.
					if(i>=0){
						if (account == null) {
							account = AccountStore.loadAccount(getApplicationContext());
						}
						modifyTask = new ModifyDiscountTask();
						// Argument order matters: name, the after field, start, end, then the
						// promotion field, matching parms[0] to parms[4] in doInBackground.
						modifyTask.execute(account.getName(),
								et_promotion_after.getText().toString(), start,
								end, et_promotion.getText().toString());
					}else{
						Toast.makeText(getApplicationContext(), "结束日期必须大于开始日期", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "请输入正确折扣",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "折扣不能为空",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_back:
			close();
			break;
		}
	}

	class ModifyDiscountTask extends AsyncTask<String, Integer, String> {
		private ApiResponse2 result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(PromotionActivity.this);
			pDialog.setMessage("正在处理中...");
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... parms) {
			// parms[1] comes from the after field and is held in discountBefore, and parms[4]
			// comes from the promotion field and is held in discountAfter; both are sent to
			// addDiscount in those slots.
			String name = parms[0];
			String discountBefore = parms[1];
			// Appending 000000 and 235959 turns the days into yyyyMMddHHmmss values, running from
			// the first second of the start day to the last second of the end day.
			String startTime = parms[2] + "000000";
			String endTime = parms[3] + "235959";
			String discountAfter = parms[4];
			// The rate is scaled by 100000 and rounded, so 8.5 becomes 850000.
			float temp = (Float.parseFloat(discountBefore)) * 100000;
			// Math.round on a float yields an int, which drops float error such as a product just
			// below a whole number.
			discountBefore = String.valueOf(Math.round(temp));
			float temp1 = (Float.parseFloat(discountAfter)) * 100000;
			discountAfter = String.valueOf(Math.round(temp1));
			try {
				result = ShopApi.addDiscount(account.getEmail(), name,
						discountBefore, "2", startTime, endTime, discountAfter,
						null);
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				// Any exception becomes code "555", which onPostExecute routes to the busy
				// message; result is never null after this block.
				result = new DiscountRateResponse();
				result.setCode("555");
			}
			return result.getCode();
		}

		@Override
		protected void onPostExecute(String code) {
			super.onPostExecute(code);
			// The dialog may already be gone, so it is cancelled only while it is showing.
			if (pDialog.isShowing()) {
				pDialog.cancel();
			}
			if ("000".equals(code)) {
				// On success a "discount" flag is stored as "yes", then the server message is
				// shown and the screen closes.
				UserPrefs
						.putString(getApplicationContext(), "discount", "yes");
				Toast.makeText(PromotionActivity.this, result.getMsg(),
						Toast.LENGTH_SHORT).show();
				close();
			} else if ("988".equals(code)) {
				Toast.makeText(getApplicationContext(), "日期选择错误",
						Toast.LENGTH_SHORT).show();
			} else if ("989".equals(code)) {
				Toast.makeText(PromotionActivity.this, result.getMsg(),
						Toast.LENGTH_SHORT).show();
			} else if ("979".equals(code)) {
				Toast.makeText(PromotionActivity.this, result.getMsg(),
						Toast.LENGTH_SHORT).show();
			} else {
				CommonUtils
						.showToastMessage(PromotionActivity.this, "系统繁忙，请稍后再试");
			}
		}
	}
}
