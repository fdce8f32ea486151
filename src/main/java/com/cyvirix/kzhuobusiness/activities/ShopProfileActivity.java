/*
 * Shows and edits a shop's profile text. On creation it loads the saved account and runs
 * LoadProfileTask, which fetches the current text off the UI thread and puts it in et_profile.
 * Pressing confirm runs UpdateProfileTask with the edited text. Both tasks share pDialog: each
 * creates a fresh dialog in onPreExecute and dismisses it in its result handler. Both map the
 * response code the same way: "000" means success, "313" shows a merchant-offline toast, and any
 * other code gives a generic busy message.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.model.response.ProfileResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

public class ShopProfileActivity extends CommonHeadActivity implements
		View.OnClickListener {

	private Button btn_back, btn_confirm;
	private RelativeLayout rl_profile;
	private EditText et_profile;
	/**
	 * Account loaded in initDatas. Its email and name identify the shop in both API calls, so it
	 * must be set before either task runs.
	 */
	private ServiceInfo account;
	private LoadProfileTask profileTask;
	private ProgressDialog pDialog;
	private UpdateProfileTask addTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopprofile);
		initViews();
		initDatas();
	}

	private void initDatas() {
		setTitle("店铺简介");
		account = AccountStore.loadAccount(getApplicationContext());
		profileTask = new LoadProfileTask();
		profileTask.execute("");

	}

	private void initViews() {
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		et_profile = (EditText) findViewById(R.id.et_profile);
		rl_profile = (RelativeLayout) findViewById(R.id.rl_profile);
		rl_profile.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			// TextUtils.isEmpty only rejects zero-length text, so text made only of spaces still
			// passes and is sent.
			if (TextUtils.isEmpty(et_profile.getText().toString())) {
				Toast.makeText(this, "简介不能为空", Toast.LENGTH_SHORT).show();
			}else{

				addTask = new UpdateProfileTask();
				addTask.execute(et_profile.getText().toString());
			}
			break;
		case R.id.btn_back:
			close();
			break;
		case R.id.rl_profile:
			// Tapping the surrounding row moves focus into the text field, which widens the area
			// that starts editing.
			et_profile.requestFocus();
			break;

		}
	}

	/**
	 * 加载店铺简介任务
	 * 
	 */
	class LoadProfileTask extends AsyncTask<String, Integer, String> {
		ProfileResponse profileResponse;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShopProfileActivity.this);
			pDialog.setMessage("正在加载中...");
			pDialog.show();
		}

		protected String fetchProfile(String... params) {
			try {
				profileResponse = ShopApi.getShopInfo(account.getEmail(),
						account.getName());
			} catch (Exception e) {
				// Any exception from the call is replaced by an empty response with code "555".
				// That code matches neither handled case, so handleFetchResult shows the generic
				// busy toast.
				profileResponse = new ProfileResponse();
				profileResponse.setCode("555");
				e.printStackTrace();
			}
			return profileResponse.getCode();
		}

		protected void handleFetchResult(String code) {
			super.onPostExecute(code);
			pDialog.dismiss();
			// The fetched contents are copied into the editor only on "000"; on any other code the
			// field keeps what it held.
			if ("000".equals(code)) {
				et_profile.setText(profileResponse.getContents());
			}else if ("313".equals(code)) {
				Toast.makeText(ShopProfileActivity.this, "此商户已下线", Toast.LENGTH_SHORT)
				.show();
			}else {
                CommonUtils.showToastMessage(ShopProfileActivity.this, "系统繁忙，请稍后再试");
			}

		}

		@Override
		protected String doInBackground(String... params) {
			return fetchProfile(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleFetchResult(result);
		}
	}
	
	
	
	
	/**
	 * 更新店铺简介任务
	 * 
	 */
	class UpdateProfileTask extends AsyncTask<String, Integer, String> {
		ApiResponse2 updateResponse;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShopProfileActivity.this);
			pDialog.setMessage("正在加载中...");
			pDialog.show();
		}

		protected String updateProfile(String... params) {
			// params[0] is the editor text passed from onClick, which was already checked to be
			// non-empty.
			String shopProfile = params[0];
			try {
				updateResponse = ShopApi.addShopInfo(account.getEmail(),
						account.getName(),shopProfile);
			} catch (Exception e) {
				updateResponse = new ApiResponse2();
				updateResponse.setCode("555");
				e.printStackTrace();
			}
			return updateResponse.getCode();
		}

		protected void handleUpdateResult(String code) {
			super.onPostExecute(code);
			pDialog.dismiss();
			if ("000".equals(code)) {
				Toast.makeText(ShopProfileActivity.this, "更新成功", Toast.LENGTH_SHORT)
						.show();
				// Only a successful update calls close(). On failure the editor keeps its text so
				// it can be submitted again.
				close();

			} else if ("313".equals(code)){
				Toast.makeText(ShopProfileActivity.this, "此商户已下线", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Any exception thrown while showing the error message is caught and ignored here.
				try {
				CommonUtils.showErrorMessage(ShopProfileActivity.this, code, "系统繁忙，稍后再试");
				} catch (Exception e) {
				}
			}

		}

		@Override
		protected String doInBackground(String... params) {
			return updateProfile(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleUpdateResult(result);
		}
	}

}
