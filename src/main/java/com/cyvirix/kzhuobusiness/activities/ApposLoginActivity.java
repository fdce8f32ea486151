/*
 * Logs in to the POS back end with a merchant number, a staff number and a password. onClick
 * checks the three fields. LoginTask then calls ShopApi.login off the UI thread and turns the
 * reply code into a message or a success path. On success with account status "01", the card id
 * and sig are written to UserPrefs and the application. With one provider, a ServiceInfo is saved
 * to AccountStore and the screen finishes with result 0. With several providers,
 * ProviderChoiceActivity is started for a result, and onActivityResult passes a result of 0 back
 * to this screen's caller and closes it.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.LoginResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.ArrayList;

public class ApposLoginActivity extends CommonHeadActivity implements
        View.OnClickListener {

    private Button btn_back;
    private EditText commercialNo;
    private EditText loginTelNo;
    private EditText loginPwd;
    private LinearLayout login_btn_layout;
    private ProgressDialog pDialog;
    private KzhuoshopApplication app;
    private LoginTask loginTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_appos);
        app = (KzhuoshopApplication) getApplication();
        // prepareLogin is called on the application each time this screen is created, before the
        // views are set up.
        app.prepareLogin();
        initView();
        initData();
    }

    private void initData() {
        setTitle("酷POS登录");
    }

    private void initView() {
        commercialNo = (EditText) findViewById(R.id.login_commercial_no);
        loginTelNo = (EditText) findViewById(R.id.login_tel_no);
        loginPwd = (EditText) findViewById(R.id.login_pwd);
        login_btn_layout = (LinearLayout) findViewById(R.id.login_btn_rectangle);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        login_btn_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_rectangle:// 登陆按钮
                // The fields are checked in order: merchant, staff number, password. The first one
                // that is exactly empty shows a toast 200 px below the top and stops the click.
                // Whitespace-only input passes, because only "" is compared.
                if ("".equals(commercialNo.getText().toString())) {
                    // A duration of 0 is the value of Toast.LENGTH_SHORT.
                    Toast toast = Toast.makeText(ApposLoginActivity.this, "请输入商户编号", 0);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
                    toast.show();

                    return;
                } else if ("".equals(loginTelNo.getText().toString())) {
                    Toast toast = Toast.makeText(ApposLoginActivity.this, "请输入工号", 0);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
                    toast.show();

                    return;
                } else if ("".equals(loginPwd.getText().toString())) {
                    Toast toast = Toast.makeText(ApposLoginActivity.this, "请输入密码", 0);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
                    toast.show();
                    return;
                } else {
                    loginTask = new LoginTask();
                    // The argument order is staff number, merchant number, password.
                    // doInBackground reads them back by index 0, 1 and 2.
                    loginTask.execute(loginTelNo.getText().toString(), commercialNo.getText().toString(), loginPwd.getText().toString());
                }
                break;
            case R.id.btn_back:
                close();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 from the started activity is forwarded to this activity's caller,
        // and this screen then closes.
        switch (resultCode) {
            case 0:
                setResult(0);
                finish();
                break;
        }
    }

    /**
     * The response field is set on the background thread and read in onPostExecute. AsyncTask
     * orders these two steps, so no extra locking is used.
     */
    public class LoginTask extends AsyncTask<String, Integer, String> {

        private LoginResponse response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ApposLoginActivity.this);
            pDialog.setMessage("登录中...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String telNo = params[0];
            String commercialNo = params[1];
            String password = params[2];
            try {
                response = ShopApi.login(null, telNo, commercialNo, password);
            } catch (Exception e) {
                Logger.logWithLocation("ApposLoginActivity", "未请求到数据");
                // Any exception is turned into a response whose code is "555". Since that code is
                // neither "000" nor "300", onPostExecute shows the "system busy" toast.
                response = new LoginResponse();
                response.setCode("555");
                e.printStackTrace();
            }
            return response.getCode();
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            if (pDialog.isShowing()) {
                pDialog.cancel();
            }
            // Codes handled: "000" is success, "300" means wrong user name or password, and any
            // other code, including the local "555", means busy.
            if ("000".equals(status)) {

                // Only the first list entry's status is checked, so a "000" reply must carry at
                // least one entry. Any status other than "01" stops the login with an "account
                // abnormal" toast.
                if (!"01".equals(response.getmList().get(0).getAccountStatus())) {
                    Toast.makeText(getApplicationContext(), "该账户异常", Toast.LENGTH_SHORT).show();
                } else {
                    //跳转之前，将用户信息和sig放入到缓存中

                    UserPrefs.saveCardId(response.getmList().get(0).getCardId());
                    // The same sig is stored as the account value, as the logout sig, as the "SIG"
                    // string and on the application object.
                    UserPrefs.saveAccount(response.getSig());
                    UserPrefs.saveSigLogout(response.getSig());
                    UserPrefs.saveUserId(response.getUserId());
                    UserPrefs.saveProviderId(response.getmList().get(0).getProviderId());
                    // The card id and sig are also written through an explicit context under the
                    // plain keys "CARDID" and "SIG".
                    UserPrefs.putString(getApplicationContext(), "CARDID", response.getmList().get(0).getCardId());
                    UserPrefs.putString(getApplicationContext(), "SIG", response.getSig());
                    app.setSig(response.getSig());
                    // With exactly one provider there is nothing to choose, so the account is
                    // saved and the screen closes here.
                    if (response.getmList().size() == 1) {
                        //只有一个项目

                        ServiceInfo info = new ServiceInfo();
                        // Field mapping: email gets the card id, name the provider id, company the
                        // role, phone the provider name, and remark the outer card id.
                        // AccountActivity reads name, email and remark back for its request.
                        info.setEmail(response.getmList().get(0).getCardId());
                        info.setName(response.getmList().get(0).getProviderId());
                        info.setCompany(response.getmList().get(0).getRole());
                        info.setPhone(response.getmList().get(0).getProviderName());
                        info.setRemark(response.getmList().get(0).getOuterCardId());
                        AccountStore.saveAccount(getApplicationContext(), info);
                        //设置响应码

                        //设置完毕关闭界面，返回
                        setResult(0);
                        // The status is set after setResult and before finish, so it is stored
                        // before control returns to the caller.
                        UserPrefs.putString(getApplicationContext(), "loginStatus", "loginednew");
                        finish();
                    } else {
                        Intent intent = new Intent(ApposLoginActivity.this, ProviderChoiceActivity.class);
                        Bundle bundle = new Bundle();
                        // The raw cast needs the response list to be an ArrayList of Parcelable
                        // items. It is passed under the key "list".
                        bundle.putParcelableArrayList("list", (ArrayList) response.getmList());
                        intent.putExtras(bundle);
                        //应该到项目选择界面，选择完毕后，回调并关闭此界面
                        ApposLoginActivity.this.startActivityForResult(intent, 0);
                        // Here "loginednew" is stored as soon as the choice screen opens, before a
                        // provider has been picked.
                        UserPrefs.putString(getApplicationContext(), "loginStatus", "loginednew");
                    }
                }
            } else if ("300".equals(status)) {
                Toast.makeText(ApposLoginActivity.this, "用户名或密码错误", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ApposLoginActivity.this, "系统繁忙,请稍后..", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

    }


}
