/*
 * Lets a merchant enter a marketing discount and send it to the server. onClick rejects empty
 * input, checks the text against a pattern of one digit with an optional one-digit decimal, or 10,
 * and then starts ModifyDiscountTask. The task shows a progress dialog, scales the value and calls
 * ShopApi.addDiscount off the main thread, then handles the returned code. Code "000" records a
 * "discount" preference, shows the server message and closes; other known codes show the server
 * message, and anything else shows a generic busy notice.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.BaseResponse;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商家端设置折扣页面
 */
public class MarketingDiscountActivity extends CommonHeadActivity implements View.OnClickListener {

  private EditText et_discount;

  private Button btn_modify;

  private Button btn_back;

  private ModifyDiscountTask modifyTask;

  private ProgressDialog pDialog;

  private ServiceInfo account;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_discount);
    initViews();
    initDates();
  }

  /**
   * 初始化一些数据
   */
  private void initDates() {
    setTitle("设置营销折扣");
    // The account supplies the name sent as the discount title and the email sent with the
    // request.
    account = AccountStore.loadAccount(getApplicationContext());

  }

  /**
   * 
   * 初始化布局内容
   */
  private void initViews() {
    et_discount = (EditText) findViewById(R.id.et_discounts);
    btn_modify = (Button) findViewById(R.id.btn_modify_discount);
    btn_back = (Button) findViewById(R.id.btn_back);
    btn_modify.setOnClickListener(this);
    btn_back.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.btn_modify_discount:
      if (TextUtils.isEmpty(et_discount.getText().toString())) {
        Toast.makeText(getApplicationContext(), "折扣不能为空", Toast.LENGTH_SHORT).show();

      } else {

        // a single digit with an optional decimal place, or 10
        Pattern regPattern = Pattern.compile("^(\\d(\\.\\d)?|10)$");

        // Only the match uses the trimmed text; the untrimmed text is sent, and Double.parseDouble
        // also ignores surrounding whitespace, so "8.5 " still works.
        Matcher matcher = regPattern.matcher(et_discount.getText().toString().trim());

        if (matcher.matches()) {
          modifyTask = new ModifyDiscountTask();
          // Parameter order matters: requestModifyDiscount reads index 0 as the title and index 1
          // as the discount text.
          modifyTask.execute(new String[] {account.getName(), et_discount.getText().toString()});
        } else {
          Toast.makeText(getApplicationContext(), "请输入正确折扣", Toast.LENGTH_SHORT).show();
        }

      }

      break;
    case R.id.btn_back:
      close();

      break;
    }
  }

  class ModifyDiscountTask extends AsyncTask {

    private BaseResponse response;

    @Override
    protected Object doInBackground(Object[] param) {
      return requestModifyDiscount((String[]) param);
    }

    // onPostExecute displays the results of the AsyncTask.
    @Override
    protected void onPostExecute(Object result) {
      showModifyResult((String) result);
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Kept in the activity field so showModifyResult can cancel it when the request finishes.
      pDialog = new ProgressDialog(MarketingDiscountActivity.this);
      pDialog.setMessage("正在处理中...");
      pDialog.show();
    }

    protected String requestModifyDiscount(String... param) {

      String title = param[0];
      // The discount is scaled by 100000 and rounded, so 8.5 becomes 850000 and 10 becomes 1000000.
      String discount = String.valueOf(Math.round(Double.parseDouble(param[1]) * 100000));
      try {
        response = ShopApi.addDiscount(account.getEmail(), title, null, "1", null, null, discount, null);

      } catch (Exception e) {
        Logger.logDebug("数据请求失败");
        // Any exception becomes an ApiResponse2 with code "555"; no branch matches that code, so
        // the user sees the generic busy message.
        response = new ApiResponse2();
        response.setCode("555");
      }
      return response.getCode();
    }

    protected void showModifyResult(String resultCode) {
      super.onPostExecute(resultCode);
      if (pDialog.isShowing()) {
        pDialog.cancel();
      }
      // Only "000" stores the preference and closes the screen; on every other code the user stays
      // here and can try again.
      if ("000".equals(resultCode)) {
        UserPrefs.putString(getApplicationContext(), "discount", "yes");
        Toast.makeText(MarketingDiscountActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
        close();
      } else if ("313".equals(resultCode)) {
        // nothing is shown for this code
      } else if ("501".equals(resultCode)) {
        // Codes 501, 989, 979 and 502 all show the server's own message.
        Toast.makeText(MarketingDiscountActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
      } else if ("989".equals(resultCode)) {
        Toast.makeText(MarketingDiscountActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
      } else if ("979".equals(resultCode)) {
        Toast.makeText(MarketingDiscountActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
      } else if ("502".equals(resultCode)) {
        Toast.makeText(MarketingDiscountActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
      } else {
        CommonUtils.showToastMessage(MarketingDiscountActivity.this, "系统繁忙，请稍后再试");

      }
    }
  }
}
