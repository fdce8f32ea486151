/*
 * Settings screen with three actions: open the password screen, fetch the bound phone number and
 * then open the phone screen, or log out. The account loaded once in initDatas is shared by the
 * click handler and both background tasks, and its card id (getEmail) is what each request sends.
 * BindPhoneTask runs its request off the UI thread, then on the UI thread cancels the progress
 * dialog it opened and either stores the number in UserPrefs and moves on, or shows a busy toast.
 * Logout calls UserPrefs.clear, deletes the files under the kzhuoshop folder, closes the screen,
 * and only then starts LogoutTask and the chat logout.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.utils.ChatManager;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.PhoneNumResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.io.File;

public class SafeSetting extends CommonHeadActivity implements
        View.OnClickListener{
    private static final String TAG = "SafeSetting";
    private TextView tv_chagepwd;
    private TextView tv_bindPhone;
    private Button btn_back;
    private Button btn_safe_exit;
    /**
     * Kept so a later exit tap can see whether the previous logout request is still running.
     */
    private LogoutTask logoutTask;// 退出登录
    /**
     * Created in BindPhoneTask.onPreExecute and cancelled in showPhoneNumResult; it is a field
     * because those two callbacks run separately.
     */
    private ProgressDialog pDialog;
    private ServiceInfo accout; // 账户信息，退出登录的时候 需要用到
    private BindPhoneTask getPhoneTask;// 获取手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_safesetting);
        initViews();

        initDatas();
    }

    private void initViews() {
        setTitle("设置");

        tv_chagepwd = (TextView) findViewById(R.id.tv_chagepwd);
        tv_bindPhone = (TextView) findViewById(R.id.tv_bindPhone);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_safe_exit = (Button)findViewById(R.id.btn_safe_exit);
        tv_chagepwd.setOnClickListener(this);
        tv_bindPhone.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_safe_exit.setOnClickListener(this);
    }

    private void initDatas() {
        // Loaded once here and not reloaded anywhere in this class, so onClick and both tasks use
        // the value from creation.
        accout = AccountStore.loadAccount(getApplicationContext());
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chagepwd:
                // Both gated actions need loginStatus to be "loginednew" and approveStatus to be
                // "2". For example, approveStatus "1" passes the first check, fails the second,
                // shows a toast and returns without opening ModifyPwdActivity. equals is called on
                // the literal, so a null preference just fails the check.
                if (!"loginednew".equals(UserPrefs.getString(
                        getApplicationContext(), "loginStatus"))) {
                    CommonUtils.showToastMessage(this, "请登录后使用");
                    return;
                }

                if (!"2".equals(UserPrefs.getString(
                        getApplicationContext(), "approveStatus"))) {
                    Toast.makeText(getApplicationContext(), "开店申请等待审核中", Toast.LENGTH_SHORT).show();
                    return;
                }

                this.startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            // Runs the same two preference checks as the password branch, then a role check, and
            // only then makes a network call.
            case R.id.tv_bindPhone:
                // 点击 修改手机号 从服务端获取已经绑定的手机号
                if (!"loginednew".equals(UserPrefs.getString(
                        getApplicationContext(), "loginStatus"))) {
                    CommonUtils.showToastMessage(this, "请登录后使用");
                    return;
                }

                if (!"2".equals(UserPrefs.getString(
                        getApplicationContext(), "approveStatus"))) {
                    Toast.makeText(getApplicationContext(), "开店申请等待审核中", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only accounts whose role (getCompany) contains "管理员" may continue; others are stopped
                // before any network request.
                if (!accout.getCompany().contains("管理员")) {
                    Toast.makeText(this, "对不起，您没有管理权限", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A new task is built for each permitted tap because an AsyncTask instance can be
                // executed only once.
                getPhoneTask = new BindPhoneTask();
                // The card id (getEmail) is the only argument; the task reads it as args[0].
                getPhoneTask.execute(accout.getEmail());

                break;
            // This branch refuses to start while logoutTask is RUNNING, so repeated taps send at
            // most one logout request at a time.
            case R.id.btn_safe_exit:
                // 点击 退出登录

                if ((logoutTask != null)
                        && (logoutTask.getStatus() == AsyncTask.Status.RUNNING)) {
                    Toast.makeText(this, "正在处理中,请稍后..", Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else {

                    // currLoc is read before the clear so that it can be written back right after
                    // it, together with loginStatus "logout" and isFirstUse "yes".
                    String currLoc = UserPrefs.getString(getApplicationContext(),
                            "currLoc");

                    UserPrefs.clear(getApplicationContext());

                    UserPrefs.putString(getApplicationContext(), "loginStatus",
                            "logout");
                    UserPrefs.putString(getApplicationContext(), "isFirstUse",
                            "yes");
                    UserPrefs.putString(getApplicationContext(), "currLoc",
                            currLoc);
                    // Each entry directly under kzhuoshop/ is passed to CommonUtils.deleteFile,
                    // and only when the SD card is reported available.
                    if (CommonUtils.isSdCardAvailable()) {
                        File katong_file = new File(CommonUtils.sdCardPath
                                + "kzhuoshop/");
                        File[] myfile = katong_file.listFiles();
                        // the folder may not exist yet
                        if (myfile != null) {
                            for (int i = 0; i < myfile.length; i++) {
                                CommonUtils.deleteFile(myfile[i].getPath());
                            }
                        }

                    }
                    // close runs before the task starts; LogoutTask's result handler only calls
                    // super, so nothing touches this screen when the response arrives.
                    this.close();
                    logoutTask = new LogoutTask();
                    // The card id is the single argument; LogoutTask reads it as args[0].
                    logoutTask.execute(accout.getEmail());

                    //注销环信帐号
                    ChatManager.getInstance().logout((EMCallBack) null);
                    System.out.println("退出聊天");
                }
                break;
            case R.id.btn_back:
                this.close();
                break;
        }
    }

    /**
     * Sends the logout request for one card id in the background; the returned string is kept in
     * result and is not acted on after onPostExecute.
     */
    public class LogoutTask extends AsyncTask<String, Integer, String> {
        String result = null;
        @Override
        protected String doInBackground(String... args) {
            result = this.logout(args);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            this.showLogoutResult(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            this.updateProgress(progress);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void updateProgress(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        /**
         * On an exception the error is logged and result keeps its earlier value, which is null
         * for a fresh task, and that value is returned.
         */
        protected String logout(String... args) {
            String cardId = args[0];
            try {
                result = ShopApi.logout(cardId);
            } catch (Exception e) {
                Logger.logWithLocation(TAG, "未请求到数据");
                e.printStackTrace();
            }
            return result;
        }

        protected void showLogoutResult(String result) {
            super.onPostExecute(result);

        }
    }

    // 修改手机号 联网获取已经绑定的手机号
    public class BindPhoneTask extends AsyncTask<String, Integer, String> {
        /**
         * Set on the worker thread in fetchPhoneNum and read in showPhoneNumResult for the number;
         * only its code passes through the AsyncTask result.
         */
        PhoneNumResponse response;

        @Override
        protected String doInBackground(String... args) {
            return fetchPhoneNum(args);
        }

        @Override
        protected void onPostExecute(String result) {
            showPhoneNumResult(result);

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            updateProgress(progress);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the activity field pDialog so showPhoneNumResult can cancel it.
            pDialog = new ProgressDialog(SafeSetting.this);
            pDialog.setMessage("正在加载中...");
            pDialog.show();
        }

        protected void updateProgress(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        protected String fetchPhoneNum(String... args) {
            String providerId = args[0];
            try {
                response = ShopApi.getPhoneNum(providerId);
            } catch (Exception e) {
                Logger.logWithLocation(TAG, "未请求到数据");
                // A fallback response with code "555" replaces the failed call, so getCode below
                // has an object to read.
                response = new PhoneNumResponse();
                response.setCode("555");
                e.printStackTrace();
            }

            return response.getCode();
        }

        protected void showPhoneNumResult(String result) {
            super.onPostExecute(result);
            Logger.logWithLocation(TAG, result);
            // isShowing guards cancel in case the dialog is already gone.
            if (pDialog.isShowing()) {
                pDialog.cancel();
            }

            // Only code "000" stores the number and opens ModifyPhoneActivity. Any other code,
            // including the local "555", shows the busy toast.
            if ("000".equals(result)) {
                // The bundle carries no extras; the number travels through UserPrefs instead.
                Bundle bundle = new Bundle();
                // An empty number is stored as the marker "fail", where ModifyPhoneActivity reads
                // it, so the next screen finds a non-empty value either way.
                if (response.getPhoneNum().isEmpty()) {
                    UserPrefs.putString(SafeSetting.this, "phoneNum", "fail");
                } else {
                    UserPrefs.putString(SafeSetting.this, "phoneNum", response.getPhoneNum());
                }
                gotoNextActivityWithBundle(SafeSetting.this, bundle,
                        ModifyPhoneActivity.class);

            } else {
                CommonUtils.showToastMessage(SafeSetting.this, "系统繁忙，请稍后再试");
            }

        }
    }
}
