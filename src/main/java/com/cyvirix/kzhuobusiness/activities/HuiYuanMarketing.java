/*
 * Sends a member-marketing message typed by the merchant to the shop server. A send click checks
 * that the text is not empty and clears flag. SendDataToNet then builds a parameter map from the
 * stored account, signs it with CommonUtils.getSign and posts it through xUtils HttpUtils, and
 * MemberMarketingCallback handles the reply. MarketingTask is an AsyncTask route for the same
 * message through ShopApi.sendMessage. It shares account and pDialog with the activity and turns
 * the result code into a toast.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HuiYuanMarketing extends BaseActivity {
	@ViewInject(R.id.btn_back)
	private Button btn_back;
	@ViewInject(R.id.tv_title_bar_title)
	private TextView title_Text;
	@ViewInject(R.id.btn_send)
	private Button btn_send;
	@ViewInject(R.id.et_profile)
	private EditText et_profile;
	/**
	 * Cleared on the first accepted send, and nothing in this class sets it back, so later clicks
	 * on the same screen instance post nothing.
	 */
	boolean flag = true;
	private ServiceInfo account;
	public MarketingTask marketingTask;
	private ProgressDialog pDialog;

	@OnClick(R.id.btn_back)
	public void clickMethod(View view) {
		close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huiyuan_marking);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		title_Text.setText("会员营销");
		// Both send routes read the account's phone, name and email, so it has to be loaded here
		// before any click.
		account = AccountStore.loadAccount(getApplicationContext());
	}

	@OnClick(R.id.btn_send)
	public void ClickSend(View view) {
		// Only an empty string is rejected; text made only of spaces passes and is sent.
		if (TextUtils.isEmpty(et_profile.getText().toString())) {
			Toast.makeText(HuiYuanMarketing.this, "简介不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (flag) {
			// Cleared before the request is built, so the button stays inert even when
			// SendDataToNet throws and the exception is only printed.
			flag = false;
			try {
				SendDataToNet();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void SendDataToNet() throws NoSuchAlgorithmException, Exception {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Content-Type", "application/json");

		Map<String, String> params = new HashMap<String, String>();
		params.put("providerName", account.getPhone());
		params.put("providerId", account.getName());
		params.put("content",
				URLEncoder.encode(et_profile.getText().toString()));
		params.put("uuid", AppConfig.userAvatarUrl);
		params.put("cardId", account.getEmail());
		params.put("callType", "android");
		params.put("v", "1.0");

		// The signature covers the seven entries above and is computed before "sign" itself is
		// added, so any entry changed after this line would no longer match it.
		String sign = CommonUtils.getSign(params, UserPrefs.getAccount());
		params.put("sign", sign);

		String SendUrl = AppConfig.SHOP_BASE_URL + "sendMessage?";

		Logger.logDebug(SendUrl);
		System.out.println("营销提示内容返回前");
		System.out.println("传上去的内容："
				+ CommonUtils.buildParams(params));
		requestParams.addQueryStringParameter(CommonUtils.buildParams(params));
		// The call returns at once; the server reply reaches MemberMarketingCallback, not this
		// method.
		httpUtils.send(HttpRequest.HttpMethod.POST, SendUrl, requestParams,
				new MemberMarketingCallback(HuiYuanMarketing.this));
	}

	class MarketingTask extends AsyncTask<String, Void, String> {
		ApiResponse2 response; // 根据返回数据,我们定义一个类用于接受返回的数据
		private JSONObject json;

		@Override
		protected String doInBackground(String... params) {
			return doRequest(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(HuiYuanMarketing.this);
			pDialog.setMessage("正在加载中...");
			pDialog.show();
		}

		/**
		 * Returns the code that showResult switches on. Any exception yields "555", and a non-null
		 * JSON reply replaces that with its own "code" and "msg" read through optString.
		 */
		protected String doRequest(String... params) {
			String contnent = params[0];
			try {
				String cardId = account.getEmail();
				String uuid = account.getName();
				json = ShopApi.sendMessage(cardId, uuid, contnent);
			} catch (Exception e) {
				response = new ApiResponse2();
				response.setCode("555");
				e.printStackTrace();
			}
			if (json != null) {
				response = new ApiResponse2();
				response.setCode(json.optString("code"));
				response.setMsg(json.optString("msg"));
			}
			return response.getCode();
		}

		protected void showResult(String result) {
			pDialog.dismiss();
			super.onPostExecute(result);
			// 根据结果,判断下一步操作
			if ("000".equals(result)) {

				Toast.makeText(HuiYuanMarketing.this, response.getMsg(),
						Toast.LENGTH_SHORT).show();
			} else if ("313".equals(result)) {
				Toast.makeText(HuiYuanMarketing.this, "此商户已下线",
						Toast.LENGTH_SHORT).show();
			} else if ("999".equals(result)) {
				CommonUtils.showToastMessage(HuiYuanMarketing.this,
						"亲！本月10次营销机会已全部使用，下月才可以用啦。");
			} else {
				CommonUtils.showToastMessage(HuiYuanMarketing.this,
						"系统繁忙，请稍后再试");
			}
		}
	}
}
