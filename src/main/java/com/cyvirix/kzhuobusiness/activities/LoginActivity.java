/*
 * Shows the merchant login form, checks the network and input, and runs the login request on an
 * AsyncTask so the UI thread is not blocked. The task's background step calls ShopApi.login, and
 * its result code drives handleLoginResult on the UI thread. That method checks account status and
 * approval, stores credentials and session values in UserPrefs, PrefsStore and AccountStore, signs
 * in to chat, and routes to the main screen, a provider chooser or a web page. The shopMng extra
 * decides whether leaving reports result 1 or 0 to the caller, and a child result of 0 also closes
 * this screen. The loginTask field allows one request at a time and is cancelled when the activity
 * is destroyed.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.utils.ChatManager;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.model.LoginInfoBean;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.LoginResponse;
import com.cyvirix.kzhuobusiness.model.response.ShopInfoResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Tag passed to Logger for every log line the login task writes.
     */
    private static final String TAG = "LoginActivity";
    private Button btn_login;
    private Button btn_register;
    private EditText et_username;
    private EditText et_pwd;
    private TextView btn_lost_pwd;
    private Button btn_loginbk;
    private TextView colpos_login;//酷POS登录

    /**
     * Holds the latest login task; onClick checks its status to refuse a second request while one
     * is RUNNING, and onDestroy cancels it.
     */
    private com.cyvirix.kzhuobusiness.activities.LoginActivity.LoginTask loginTask;
    private KzhuoshopApplication app;
    /**
     * Created fresh in onPreExecute and cancelled in handleLoginResult once the request finishes.
     */
    private ProgressDialog pDialog;//loading框
    /**
     * Static reference to the most recently created instance, assigned in initDatas.
     */
    public  static LoginActivity instance = null;

    private String isfinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginnew);
        initViews();
        initDatas();

    }


    private void initDatas() {
        app = (KzhuoshopApplication) getApplication();
        // Resets the application's session each time the login screen is created, before any new
        // login stores a sig.
        app.resetSession();
        instance = this;

        if (getIntent() != null) {
            isfinish = getIntent().getStringExtra("isfinish");
        }

    }

    /**
     * 初始化界面
     */
    private void initViews() {
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        et_username = (EditText) findViewById(R.id.et_username);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);

        colpos_login = (TextView) findViewById(R.id.colpos_login);
        colpos_login.setText(Html.fromHtml("<u>使用酷POS登录</u>"));
        colpos_login.setOnClickListener(this);
        // The kuPOS login link starts hidden and unclickable, so its onClick case is not reached
        // while it stays that way.
        colpos_login.setVisibility(View.GONE);
        colpos_login.setClickable(false);

        btn_lost_pwd = (TextView) findViewById(R.id.lost_pwd);
        btn_lost_pwd.setText(Html.fromHtml("<u>忘记密码?</u>"));
        btn_lost_pwd.setOnClickListener(this);

        // This button is looked up by R.id.btn_backs, so its clicks match the btn_backs case in
        // onClick, not the btn_loginbk case.
        btn_loginbk = (Button) findViewById(R.id.btn_backs);
        btn_loginbk.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        try {
            // Every click, the back button included, first needs a network connection; without one
            // only a toast appears and no case runs.
            if (!CommonUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                switch (view.getId()) {
                    case R.id.btn_loginbk:
                        // Callers that pass shopMng="fromShop" get result 1 back, and all others
                        // get 0.
                        if( "fromShop".equals(getIntent().getStringExtra("shopMng") )){
                            setResult(1);
                        }else {
                            setResult(0);
                        }
                        close();
                        break;
                    case R.id.btn_login:
                        // Only one login may run at a time: while a task is RUNNING, further taps
                        // show a wait message instead of starting another request.
                        if (loginTask != null && loginTask.getStatus() == AsyncTask.Status.RUNNING) {
                            Toast.makeText(getApplicationContext(), "请稍后，正在处理中.....", Toast.LENGTH_SHORT).show();
                        } else {
                            // An empty username or password stops here; the text is not trimmed,
                            // so a single space counts as input.
                            if (TextUtils.isEmpty(et_username.getText().toString()) ||
                                    TextUtils.isEmpty(et_pwd.getText().toString())) {
                                Toast.makeText(getApplicationContext(), "输入信息不能为空", Toast.LENGTH_SHORT).show();
                            } else {
                                // An AsyncTask runs only once, so each attempt creates a new task;
                                // the username and password become params[0] and params[1].
                                loginTask = new LoginTask();
                                loginTask.execute(et_username.getText().toString(), et_pwd.getText()
                                        .toString());
                            }
                        }

                        break;

                    case R.id.colpos_login://酷POS登录
                        // Uses request code 0; onActivityResult closes this screen when that child
                        // returns result 0.
                        startActivityForResult(new Intent(this, ApposLoginActivity.class), 0);
                        break;
                    case R.id.lost_pwd:
                        gotoNextActivity(this, GetPwdActivity.class);
                        break;
                    case R.id.btn_register:
                        Bundle bundle = new Bundle();
                        // Passes webType 0 to WebActivity; the login result handler uses webType 4
                        // for unapproved accounts.
                        bundle.putInt("webType", 0);
                        gotoNextActivityWithBundle(this, bundle,
                                WebActivity.class);

                        break;
                    case R.id.btn_backs:
                        // Closes without calling setResult, unlike the back key.
                        close();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, whatever the requestCode. 0 is also the value of
        // Activity.RESULT_CANCELED, so a child that ends without setting a result also closes this
        // screen and passes 0 up.
        switch (resultCode) {
            case 0:
                setResult(0);
                close();
                break;
        }
    }

    /**
     * Builds a plain intent with no extras, so the shopMng check sees null and the screen reports
     * result 0 when left.
     */
    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * 处理屏幕back 事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // The back key is consumed by returning true, and reports 1 or 0 by the same shopMng rule
        // as onClick; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if( "fromShop".equals(getIntent().getStringExtra("shopMng") )){
                setResult(1);
            }else {
                setResult(0);
            }
            close();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(false) does not interrupt a request already in progress. A cancelled AsyncTask
        // calls onCancelled instead of onPostExecute, so handleLoginResult does not run against a
        // destroyed activity.
        if (loginTask != null && !loginTask.isCancelled()) {
            loginTask.cancel(false);
            loginTask = null;
        }
    }

    /**
     * Runs one login. onPreExecute locks the button and shows the dialog, doInBackground makes the
     * network call off the UI thread, and onPostExecute hands the result code to
     * handleLoginResult. The response field carries the full reply from the background step to the
     * UI step.
     */
    public class LoginTask extends AsyncTask<String, String, String> {

        private LoginResponse response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button stays unclickable until handleLoginResult makes it clickable again.
            btn_login.setClickable(false);
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("登录中...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return requestLogin(params);
        }

        @Override
        protected void onProgressUpdate(String... params) {
            updateLocationPrefs(params);
        }

        /**
         * Fetches provider info for the first two params. On code "000" it writes the location and
         * name keys only for fields the reply actually carries, and any exception is printed and
         * ignored.
         */
        protected void updateLocationPrefs(String... params) {

            try {
                ShopInfoResponse response = ShopApi.getProviderInfo(params[0],
                        params[1]);
                if (response.getCode().equals("000")) {
                    // 更新店家经纬度
                    if (response.getLat() != null) {
                        UserPrefs.putString(LoginActivity.this,
                                UserPrefs.KEY_LAT, "39.89477");
                    }
                    if (response.getLng() != null) {
                        UserPrefs.putString(LoginActivity.this,
                                UserPrefs.KEY_LNG, "116.424192");
                    }
                    if (response.getProviderName() != null) {
                        UserPrefs.putString(LoginActivity.this,
                                UserPrefs.KEY_PROVIDER_NAME, "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onProgressUpdate(params);
        }

        protected String requestLogin(String... params) {

            String username = params[0];
            String password = params[1];

            try {
                response = ShopApi.login(username, null, null, password);
            }catch (ConnectTimeoutException ex){
                response = new LoginResponse();
                response.setCode("110");
            } catch (Exception e) {
                Logger.logWithLocation(TAG, "未请求到数据");
                response = new LoginResponse();
                e.printStackTrace();
            }
            Logger.logWithLocation(TAG, "" + response);
            // Only the code string reaches onPostExecute; the rest of the reply is read from the
            // response field.
            return response.getCode();
        }


        private void notifyIfBindRequired() {
            if (response.getCode().equals("000") &&
                    (("02".equals(((LoginInfoBean) response.getmList().get(0)).getAccountStatus())) || ("03"
                            .equals(((LoginInfoBean) response.getmList().get(0)).getAccountStatus()))
                            || "80".equals(((LoginInfoBean) response.getmList().get(0)).getAccountStatus()))) {
                this.publishProgress(((LoginInfoBean) response.getmList().get(0)).getCardId(), response.getSig());
            }
        }

        protected void handleLoginResult(String result) {
            // Calls AsyncTask's own onPostExecute directly, since this method does the
            // post-execute work.
            super.onPostExecute(result);
            btn_login.setClickable(true);
            Logger.logWithLocation(TAG, result);
            // The dialog is dismissed before any branching, so every outcome, error codes
            // included, leaves the screen usable.
            if (pDialog.isShowing()) {
                pDialog.cancel();
            }
            if ("000".equals(result)) {
                // On "000" the first list entry is assumed to exist. Account status "02", "03" or
                // "80" is refused with a message, and nothing is stored.
                if ("02".equals(((LoginInfoBean) response.getmList().get(0)).getAccountStatus())
                        || "03".equals(((LoginInfoBean) response.getmList().get(0)).getAccountStatus())
                        || "80".equals(((LoginInfoBean) response.getmList().get(0)).getAccountStatus())) {
                    Toast.makeText(getApplicationContext(), "该账户异常", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Credentials and session values are written under several keys, including the
                    // sig under both "SIG" and "sig".
                    UserPrefs.putString(
                            getApplicationContext(), "USERNAME",
                            et_username.getText().toString());
                    UserPrefs.putString(getApplicationContext(),
                            "PWD", et_pwd.getText().toString());
                    UserPrefs.putString(getApplicationContext(),
                            "CARDID", ((LoginInfoBean) response.getmList().get(0)).getCardId());
                    UserPrefs.putString(getApplicationContext(),
                            "SIG", response.getSig());

                    UserPrefs.saveAccount(response.getSig());
                    UserPrefs.saveCardId(((LoginInfoBean) response.getmList().get(0)).getCardId());
                    UserPrefs.saveSigLogout(response.getSig());

                    UserPrefs.saveUserId(response.getUserId());

                    UserPrefs.setName(((LoginInfoBean) response.getmList().get(0)).getProviderId());
                    UserPrefs.putString(getApplicationContext(),
                            "approveStatus", ((LoginInfoBean) response.getmList().get(0)).getApproveStatus());

                    UserPrefs.putString(getApplicationContext(),
                            "sig", response.getSig());

                    UserPrefs.putString(getApplicationContext(),
                            "UserId", response.getUserId());

                    // 登录用户与缓存的用户不同时重置
                    if (response.getUserId() != null && !response.getUserId().equals(PrefsStore.getUserId()))
                        PrefsStore.clearUserCache();
                    // A null user id skips the cache clear above and is stored as it is.
                    PrefsStore.saveString(getApplicationContext(), PrefsStore.USER_ID, response.getUserId());

                    //登录成功以后 设置 chat用户名 chat密码 ，登录 环信im
                    PrefsStore.saveString(getApplicationContext(), "hxuserid", response.getHxUserName());
                    PrefsStore.saveString(getApplicationContext(), "hxpassword", response.getHxPassword());
                    // The chat credentials are saved even when null, but a chat login is tried
                    // only when both are present.
                    if (response.getHxUserName() != null && response.getHxPassword() != null) {
                        ChatManager.getInstance().login(response.getHxUserName(),
                                response.getHxPassword(), null);
                    }
                    // The application's sig is read back from the "SIG" key written just above, so
                    // it matches response.getSig().
                    app.setSig(UserPrefs.getString(getApplicationContext(), "SIG"));
                    // Only approveStatus "2" counts as approved; any other value, null included,
                    // takes the else branch to the web page.
                    if ("2".equals(((LoginInfoBean) response.getmList().get(0)).getApproveStatus()) &&
                            ((LoginInfoBean) response.getmList().get(0)).getApproveStatus() != null &&
                            !"".equals(((LoginInfoBean) response.getmList().get(0)).getApproveStatus())) {
                        // One entry logs straight in, while several entries send the user to
                        // ProviderChoiceActivity to pick one.
                        if (response.getmList().size() == 1) {
                            // 单个providerList 直接登录
                            ServiceInfo serviceInfo = new ServiceInfo();
                            // The entry's fields are mapped onto ServiceInfo as stored: card id
                            // into email, provider id into name, role into company, provider name
                            // into phone, and outer card id into remark.
                            serviceInfo.setEmail(((LoginInfoBean) response.getmList().get(0)).getCardId());
                            serviceInfo.setName(((LoginInfoBean) response.getmList().get(0)).getProviderId());
                            serviceInfo.setCompany(((LoginInfoBean) response.getmList().get(0)).getRole());
                            serviceInfo.setPhone(((LoginInfoBean) response.getmList().get(0)).getProviderName());
                            serviceInfo.setRemark(((LoginInfoBean) response.getmList().get(0)).getOuterCardId());
                            serviceInfo.setZipCode(((LoginInfoBean) response.getmList().get(0)).getZipCode());
                            AccountStore.saveAccount(getApplicationContext(), serviceInfo);
                            // For this role, the approval and binding flags are set to "2" and
                            // "yes" in UserPrefs.
                            if ("APPOS外送员".equals(serviceInfo.getCompany())){
                                UserPrefs.putString(getApplicationContext(), "approveStatus", "2");
                                UserPrefs.putString(getApplicationContext(), "bindSucced", "yes");
                            }
                            if( "fromShop".equals(getIntent().getStringExtra("shopMng") )){
                                setResult(1);
                            }else {
                                setResult(0);
                            }
                            UserPrefs.putString(getApplicationContext(), "loginStatus", "loginednew");
                            //登录成功以后  去到 首页
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task
                            // and removes this screen and anything under it; tabId 0 is passed as
                            // the starting tab.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("tabId", 0);
                            startActivity(intent);
                            close();
                        } else {
                            //选择 providerList
                            Intent intent = new Intent(LoginActivity.this, ProviderChoiceActivity.class);
                            Bundle bundle = new Bundle();
                            // The cast needs the list object to be an ArrayList of Parcelable
                            // entries at runtime, because putParcelableArrayList takes that type.
                            bundle.putParcelableArrayList("list", (ArrayList) response.getmList());
                            intent.putExtras(bundle);
                            // Unlike the single-entry path, loginStatus is set to "logout" here,
                            // not "loginednew".
                            UserPrefs.putString(getApplicationContext(), "loginStatus", "logout");
                            Intent intent2 = new Intent(LoginActivity.this, MainActivity.class);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent2.putExtra("tabId", 0);
                            startActivity(intent2);
                            // after the main screen, whose clear-task would remove it, so the chooser is on top
                            startActivity(intent);
                            close();
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("webType", 4);
                        // Unlike the other success paths, this one does not call close() itself.
                        UserPrefs.putString(getApplicationContext(), "loginStatus", "logout");
                        gotoNextActivityWithBundle(LoginActivity.this, bundle,
                                WebActivity.class);
                    }
                }
            } else if ("110".equals(result)){
                //网络超时
                CommonUtils.showToastMessage(LoginActivity.this,"网络连接超时");
            } else if ("300".equals(result)) {
                // "300" means wrong account or password, and "313" below means the merchant is
                // offline; each only shows a message.
                CommonUtils.showToastMessage(LoginActivity.this,"账号或密码错误");
            }else if("313".equals(result)) {
                Toast.makeText(LoginActivity.this,"此商户已下线",Toast.LENGTH_SHORT).show();
            } else {
                // Codes not handled above, a null result included, end here; anything thrown while
                // showing the message is caught and printed.
                try {
                    //其他返回码
                    CommonUtils.showErrorMessage(
                            LoginActivity.this, response.getCode(),
                            response.getMsg());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground returns and passes the code on unchanged.
            handleLoginResult(result);
        }


    }
}
