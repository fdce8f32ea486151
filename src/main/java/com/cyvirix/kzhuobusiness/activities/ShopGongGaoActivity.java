/*
 * Screen for loading, publishing and withdrawing a shop notice, with one AsyncTask per server
 * call. On creation LoadNoticeTask fetches the current notice through the signed GET URL built in
 * getContentUrl and fills the edit box. The send button posts the edit box text through
 * ShopApi.saveShopNotice, and the withdraw button calls ShopApi.cancelShopNotice; both use the
 * account's card id and provider id. Each task opens a progress dialog in onPreExecute and returns
 * only a status code string from its background step. Its result handler dismisses the dialog and
 * branches on "000", "313" or anything else. The account loaded in init is read by all three
 * tasks, so init must run before any of them.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.model.response.ShopNoticeResponse;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.HttpUtils2;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商户公告
 *
 */
public class ShopGongGaoActivity extends BaseActivity {
    /**
     * Fields marked ViewInject stay null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(R.id.btn_back)
    private Button btn_back;
    @ViewInject(R.id.tv_title_bar_title)
    private TextView title_Text;

    private LoadNoticeTask shopGongGaoTask;// 加载公告
    private SendNoticeTask gongGaoSendTask;// 保存公告
    public CancelNoticeTask gongGaoNoTask;// 撤销公告

    private String contentUrl;
    private ServiceInfo account;
    @ViewInject(R.id.et_profile)
    EditText et_profile;// 编辑商家简介内容的文本框
    @ViewInject(R.id.btn_on)
    private Button btn_on;//发表
    @ViewInject(R.id.btn_ok)
    private Button btn_ok;// 下线

    @ViewInject(R.id.tv_limit_text)
    TextView tv_limit_text;// 字数限制
    /**
     * Shared by all three tasks: each onPreExecute puts a new dialog here, and each result handler
     * dismisses whatever dialog this field holds at that moment.
     */
    private ProgressDialog pDialog;// 加载对话框
    private ProgressDialog ppDialog;
    /**
     * ClickSend starts a send only while this is true, and showSendResult sets it back to true.
     */
    private boolean flag = true;

    /**
     * Bound to btn_back by ViewUtils.inject through the annotation rather than by a
     * setOnClickListener call.
     */
    @OnClick(R.id.btn_back)
    public void clickMethod(View view) {
        close();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_gonggao);
        // Injection must follow setContentView so the annotated ids resolve against this layout.
        // It must also precede init, which uses title_Text and et_profile.
        ViewUtils.inject(this);
        init();

    }
    private void init() {
        title_Text.setText("本店公告");
        // Loaded before the task below starts, because getContentUrl reads the account's ids on
        // the worker thread.
        account = AccountStore.loadAccount(getApplicationContext());
        et_profile.setSelection(0);//初始化光标在字符串的首位置
        et_profile.addTextChangedListener(new ProfileLimitWatcher(this));

         shopGongGaoTask = new LoadNoticeTask();
        // The empty argument is not read by loadNotice.
        shopGongGaoTask.execute("");
    }
    // ///////////////////加载商家简介的返回接口数据//////////////////
    class LoadNoticeTask extends AsyncTask<String, String, String> {
        /**
         * Stays null when getContentUrl or the GET call throws, and the null check in loadNotice
         * turns that into code "555".
         */
        private JSONObject responseJson;
        private ShopNoticeResponse notice;

        @Override
        protected String doInBackground(String... params) {
            return loadNotice(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showLoadResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ShopGongGaoActivity.this);
            pDialog.setMessage("正在加载中...");
            pDialog.show();
        }

        protected String loadNotice(String... args) {
            notice = new ShopNoticeResponse();
            try {
                contentUrl = getContentUrl();
                responseJson = HttpUtils2
                        .getJSONObjFromUrlByGet(contentUrl, false, "UTF-8");

            } catch (Exception e) {
                e.printStackTrace();
                notice.setCode("555");
            }
            if (responseJson == null) {
                notice.setCode("555");
                return notice.getCode();
            }
            // optString gives an empty string when "code" is missing, which falls through to the
            // generic error branch.
            notice.setCode(responseJson.optString("code"));
            // Contents are copied only for "000" with a data key; otherwise they stay unset and
            // are never shown.
            if ("000".equals(notice.getCode()) && responseJson.has("data")) {
            	JSONObject data = responseJson.optJSONObject("data");
            	notice.setContents(data.optString("contents"));
            }

            return notice.getCode();
        }

        protected void showLoadResult(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // On "000" the loaded contents go into the edit box, which also fires its text
            // watcher. "313" shows a toast, and other codes go to showErrorMessage, whose
            // exceptions are caught and printed.
            if ("000".equals(result)) {
                et_profile.setText(notice.getContents());
            }else if("313".equals(result)){
            	Toast.makeText(ShopGongGaoActivity.this, "此商户已下线", Toast.LENGTH_SHORT).show();
            }else {
                try {
                    CommonUtils.showErrorMessage(ShopGongGaoActivity.this,
                            result, "系统繁忙，请稍后再试");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Builds the getShopNotice GET URL with providerId from account.getName, cardId from
     * account.getEmail, uuid from AppConfig.userAvatarUrl, and fixed callType and v values.
     */
    private String getContentUrl() throws NoSuchAlgorithmException,
            UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("providerId", account.getName());
        params.put("uuid", AppConfig.userAvatarUrl);
        params.put("cardId", account.getEmail());
        params.put("callType", "android");
        params.put("v", "1.0");
        // sign is computed from the map as it stands, holding the five entries above, and is added
        // last; a parameter put after this line would not be present when getSign runs.
        params.put("sign", CommonUtils.getSign(params, UserPrefs.getAccount()));

        return AppConfig.SHOP_BASE_URL + "getShopNotice?"
                + CommonUtils.buildParams(params);
    }

    ////////////////点击发表发送的网络请求/////////

    @OnClick(R.id.btn_on)
    public void ClickSend(View view){
            // Only a non-empty edit box is sent; the text is read again here and passed to the
            // task as args[0].
            if(TextUtils.isEmpty(et_profile.getText().toString())){
                Toast.makeText(this,"简介不能为空",Toast.LENGTH_SHORT).show();
            }else{
                if(flag){
                    gongGaoSendTask = new SendNoticeTask();
                    gongGaoSendTask.execute(et_profile.getText().toString());
                }
            }
    }
    class SendNoticeTask extends AsyncTask<String, String, String> {
        ApiResponse2 response;
        @Override
        protected String doInBackground(String... params) {
            return sendNotice(params);
        }
        @Override
        protected void onPostExecute(String result) {
            showSendResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ShopGongGaoActivity.this);
            pDialog.setMessage("正在加载中...");
            pDialog.show();
        }

        protected String sendNotice(String... args) {
            String contents = args[0];

            try {
                // The card id is passed first and the provider id second, the same order as cancelShopNotice below.
                response = ShopApi.saveShopNotice(account.getEmail(), account.getName(), contents);

            } catch (Exception e) {
                // Any exception from the call becomes a local response with code "555", which
                // leads to the busy toast.
                response = new ApiResponse2();
                response.setCode("555");
                e.printStackTrace();
            }
            return response.getCode();
        }

        protected void showSendResult(String result) {
            super.onPostExecute(result);
            // flag is reset before the code is checked, so it is true after both success and
            // failure.
            flag = true;
            pDialog.dismiss();
            if ("000".equals(result)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ShopGongGaoActivity.this);
                builder.setTitle("提示");
                builder.setPositiveButton("确定", null);
                builder.setMessage("          发布成功");
                builder.show();
                et_profile.setText(et_profile.getText().toString());
            }else if("313".equals(result)){
            	Toast.makeText(ShopGongGaoActivity.this, "此商户已下线", Toast.LENGTH_SHORT).show();
            } else {
                CommonUtils.showToastMessage(ShopGongGaoActivity.this,"系统繁忙，请稍后再试");
            }

        }

    }
    //点击下线 的时候发送的网络请求
    @OnClick(R.id.btn_ok)
    public void ClickNoSend (View view){

        System.out.println("撤销显示" +  et_profile.getText());
        // The check looks only at the edit box. A successful withdrawal clears that box, so a
        // second tap shows this toast and sends nothing.
        if(TextUtils.isEmpty(et_profile.getText().toString())){
            Toast.makeText(this,"简介已经为空",Toast.LENGTH_SHORT).show();
        }else {

            gongGaoNoTask = new CancelNoticeTask();
            // The empty argument is ignored; cancelNotice takes both ids from account.
            gongGaoNoTask.execute("");

        }
    }
    class CancelNoticeTask extends AsyncTask<String, String, String> {
        ApiResponse2 response;
        @Override
        protected String doInBackground(String... params) {
            return cancelNotice(params);
        }
        @Override
        protected void onPostExecute(String result) {
            showCancelResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ShopGongGaoActivity.this);
            pDialog.setMessage("正在加载中...");
            pDialog.show();
        }

        protected String cancelNotice(String... args) {
            try {
                // Ids are passed as card id first and provider id second, the same order
                // saveShopNotice uses.
                response = ShopApi.cancelShopNotice(account.getEmail(), account.getName());

            } catch (Exception e) {
                response = new ApiResponse2();
                response.setCode("555");
                e.printStackTrace();
            }
            return response.getCode();
        }

        protected void showCancelResult(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if ("000".equals(result)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ShopGongGaoActivity.this);
                builder.setTitle("提示");
                builder.setPositiveButton("确定", null);
                builder.setMessage("           下线成功");
                builder.show();
                et_profile.setText("");
            }else if("313".equals(result)){
            	Toast.makeText(ShopGongGaoActivity.this, "此商户已下线", Toast.LENGTH_SHORT).show();
            } else {
                CommonUtils.showToastMessage(ShopGongGaoActivity.this,"系统繁忙，请稍后再试");
            }

        }

    }
}
