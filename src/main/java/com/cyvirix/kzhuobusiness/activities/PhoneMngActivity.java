/*
 * Loads the merchant's front-desk phone settings and shows either an editing fragment or a display
 * fragment in rl_container. onCreate loads the stored account and starts GetTelTask, which shows a
 * progress dialog and calls ShopApi.getFrontDeskTel off the main thread. The task keeps the
 * response in mReturn and returns its code; onPostExecute then picks the fragment from that code
 * and the response info. onDestroy cancels the task and dismisses the dialog.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.fragment.PhoneSetFragment;
import com.cyvirix.kzhuobusiness.fragment.PhoneShowFragment;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.FrontDeskTelResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

public class PhoneMngActivity extends FragmentActivity implements
		View.OnClickListener {
	private Button btn_back;
	private TextView tv_title;
	private ServiceInfo account;
	private ProgressDialog pDialog;
	private GetTelTask getTel;
	private FragmentManager fManager;
	private FragmentTransaction fTran;
	private PhoneSetFragment pSetFragment;
	private PhoneShowFragment pShowFragment;
	private RelativeLayout rl_container;
	/**
	 * doInBackground writes this and onPostExecute reads it; AsyncTask makes fields set in the
	 * background visible in onPostExecute.
	 */
	private FrontDeskTelResponse mReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_phonemng);
		rl_container = (RelativeLayout) findViewById(R.id.rl_container);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_title.setText("前台电话");
		tv_title.setTextColor(getResources().getColor(R.color.white));
		// The account's email and name are the two arguments of the phone request.
		account = AccountStore.loadAccount(getApplicationContext());
		fManager = getSupportFragmentManager();
		
		getTel = new GetTelTask();
		// doInBackground never reads the string parameter.
		getTel.execute("");
	}

	@Override
	protected void onDestroy() {
		// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so no fragment is
		// added to a destroyed activity.
		if (getTel != null) {
			getTel.cancel(true);
		}
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			// Applies the slide animation to the exit that finish() starts.
			overridePendingTransition(R.anim.lefttoright, R.anim.righttoleft);
			break;

		default:
			break;
		}

	}

	class GetTelTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(PhoneMngActivity.this);
			pDialog.setMessage("正在加载中");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				mReturn = ShopApi.getFrontDeskTel(account.getEmail(),
						account.getName());
			} catch (Exception e) {
				// Any exception from the request becomes code "555", which onPostExecute sends to
				// the "system busy" branch.
				mReturn = new FrontDeskTelResponse();
				mReturn.setCode("555");
				e.printStackTrace();
			}

			return mReturn.getCode();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();

			// On "000", an info that equals the empty string or is null opens PhoneSetFragment;
			// otherwise PhoneShowFragment shows the returned fields.
			if ("000".equals(result)) {
				if ("".equals(mReturn.getInfo())
						|| mReturn.getInfo() == null) {
					pSetFragment = new PhoneSetFragment();
					fTran = fManager.beginTransaction();
					fTran.add(R.id.rl_container, pSetFragment);
					fTran.commit();
				} else {
					// The display fragment is added only when the image URL or the channel is
					// non-empty; when both are "", nothing is added and the container stays blank.
					if (!"".equals(mReturn.getInfo().getImageUrl()) || !"".equals(mReturn.getInfo().getChannel())) {
						Bundle bundle = new Bundle();
						// The info fields map to the fragment keys in order: title to contact, url
						// to areaCode, imageUrl to telephone, channel to mobile, content to ext.
						bundle.putString("contact", mReturn.getInfo().getTitle());
						bundle.putString("areaCode", mReturn.getInfo().getUrl());
						bundle.putString("telephone", mReturn.getInfo().getImageUrl());
						bundle.putString("mobile", mReturn.getInfo().getChannel());
						bundle.putString("ext", mReturn.getInfo().getContent());

						pShowFragment = new PhoneShowFragment();
						pShowFragment.setArguments(bundle);

						fTran = fManager.beginTransaction();
						fTran.add(R.id.rl_container, pShowFragment);
						fTran.commit();
					}
				}
			} else if ("313".equals(result)) {
				Toast.makeText(PhoneMngActivity.this, "此商户已下线", Toast.LENGTH_SHORT)
						.show();
			} else {
				CommonUtils
						.showToastMessage(PhoneMngActivity.this, "系统繁忙，请稍后再试");
			}

		}

	}
}
