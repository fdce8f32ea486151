/*
 * Shows the stored account's page in a WebView. onCreate loads the cached account and starts
 * BookTask. The task shows a non-cancelable progress dialog and asks AccountApi for a query string
 * built from the account's name, email and remark. It then appends that string to AppConfig.SERVER
 * plus "appos/api.php?" and loads the result. The account must be loaded before the task starts,
 * because the background step reads it.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.AccountApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.WebViewLoader;

public class AccountActivity extends CommonHeadActivity {

	private WebView wb_mybook;// 加载webview的控件
	private ProgressDialog pDialog;
	private BookTask bookTask;

	/**保存account数据**/
	private ServiceInfo account;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account);
        wb_mybook=(WebView)findViewById(R.id.mybook_web);


		/**读取之前缓存的account信息**/
		account = AccountStore.loadAccount(getApplicationContext());

		// The task is started only after account is assigned, since doInBackground dereferences it
		// for the three request fields.
		bookTask=new BookTask();
        bookTask.execute("");

	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed first. A still-running task is then cancelled without
        // interrupting its thread, and AsyncTask skips onPostExecute after a cancel, so the
        // destroyed view is not loaded.
        wb_mybook.destroy();
        if(bookTask != null){
            if(!bookTask.isCancelled()){
                bookTask.cancel(false);
                bookTask = null;
            }
        }
    }


    /**获取请求参数后加载webView**/
    class BookTask extends AsyncTask<String,Integer,String>{
        final AccountActivity activity = AccountActivity.this;
        String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AccountActivity.this);
            pDialog.setMessage("正在加载中...");
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            try {
               // If the call throws, url keeps its previous value (null on the first run), and
               // that value is handed to onPostExecute.
               url= AccountApi.getTodayIncome(account.getName(),account.getEmail(),account.getRemark());
            } catch (Exception e) {
                Logger.logDebug("数据请求失败");
                e.printStackTrace();
            }
            return url;
        }


        @Override
        protected void onPostExecute(String url) {
            super.onPostExecute(url);
            // The dialog was shown in onPreExecute, so it is dismissed here before the page load
            // starts.
            if(pDialog.isShowing()){
                pDialog.dismiss();
            }
            Logger.logDebug(url);
            WebViewLoader webViewLoader = new WebViewLoader();
            // The bridge is registered under the script name "close_obj" before load is called, so
            // the page can reach it from its first script run.
            wb_mybook.addJavascriptInterface(new CloseClickBridge(this), "close_obj");
            webViewLoader.load(AccountActivity.this, wb_mybook, AppConfig.SERVER + "appos/api.php?" + url);
        }
    }
}
