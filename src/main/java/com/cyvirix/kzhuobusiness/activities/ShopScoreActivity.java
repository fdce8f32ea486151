/*
 * Shows a shop's rating. LoadScoreTask fetches a list of scored items for the account's email in
 * the background. Back on the UI thread it sums the enabled items into value, shows that as a
 * progress ring and a number, and hands the list to the adapter. A slide-in layout animation is
 * attached to the list before the adapter is set. onDestroy cancels the task and dismisses the
 * dialog so neither outlives the activity.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.adapter.ScoreListAdapter;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.SettingItem;
import com.cyvirix.kzhuobusiness.model.response.ScoreResponse;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.views.CustomProgressBar;
import com.cyvirix.kzhuobusiness.views.MagicTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class ShopScoreActivity extends CommonHeadActivity implements
		View.OnClickListener {
	private Button btn_back;
	private List<SettingItem> datas = new ArrayList<SettingItem>();
	private ListView list;
	private ScoreListAdapter mAdatper;
	private CustomProgressBar cpb;
	/**
	 * Running total of the enabled items' scores. It starts at 0 and is only ever added to, during
	 * the single load started in initDatas.
	 */
	private int value;
	private MagicTextView mgText;
	private LoadScoreTask scoreTask;
	private ProgressDialog pDialog;
	private ServiceInfo account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopscore);
		initViews();
		initDatas();
	}

	private void initDatas() {
		setTitle("店铺评分");
		account = AccountStore.loadAccount(getApplicationContext());
		mAdatper = new ScoreListAdapter(this);
		// Each row slides in from one full own-width to the left; the vertical offset stays zero.
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, 0.0f);
		anim.setDuration(500);
		// A delay of 1 starts each row one full animation duration (500 ms) after the row before
		// it.
		LayoutAnimationController controller = new LayoutAnimationController(
				anim, 1);
		list.setLayoutAnimation(controller);
		list.setAdapter(mAdatper);

		scoreTask = new LoadScoreTask();
		scoreTask.execute("");

	}

	private void initViews() {
		cpb = (CustomProgressBar) findViewById(R.id.cpb_score);

		mgText = (MagicTextView) findViewById(R.id.mg_text);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			close();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (scoreTask != null) {
			scoreTask.cancel(true);
		}
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 加载商设评分
	 * 
	 */
	class LoadScoreTask extends AsyncTask<String, Integer, String> {
		ScoreResponse scoreResponse;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShopScoreActivity.this);
			pDialog.setMessage("正在加载中...");
			pDialog.show();
		}

		protected String fetchScores(String... params) {
			try {
				scoreResponse = ShopApi.getShopScore(account.getEmail());
			} catch (Exception e) {
				scoreResponse = new ScoreResponse();
				// A connect timeout gets its own code, "110", so the handler can show a
				// network-timeout toast. Every other exception maps to "555" and the generic
				// message.
				if (e instanceof ConnectTimeoutException) {
					scoreResponse.setCode("110");
				} else {
					scoreResponse.setCode("555");
				}
				e.printStackTrace();
			}
			return scoreResponse.getCode();
		}

		protected void handleScoreResult(String code) {
			super.onPostExecute(code);
			pDialog.dismiss();
			if ("000".equals(code)) {
				datas = scoreResponse.getList();
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).isEnabled()) {
						// Each enabled item's score is read from getEmail() and parsed as a
						// decimal integer, so that field must hold numeric text. Disabled items
						// still reach the adapter but add nothing to the total.
						int m = value + Integer.valueOf(datas.get(i).getEmail());
						value = m;
					}

				}
				// The ring's progress falls as the score rises, using integer math. For value 70:
				// 70*360/100 = 252, so progress is 360-252 = 108. For value 100, progress is 0.
				cpb.setProgress(360 - value * 360 / 100);
				mgText.setValue(value);
				mAdatper.setItems(datas);
				mAdatper.notifyDataSetChanged();
			} else if ("313".equals(code)) {
				Toast.makeText(ShopScoreActivity.this, "此商户已下线",
						Toast.LENGTH_SHORT).show();
			} else if ("110".equals(code)) {
				CommonUtils.showToastMessage(ShopScoreActivity.this, "网络连接超时");
			} else {
				CommonUtils.showToastMessage(ShopScoreActivity.this, "系统繁忙，请稍后再试");
			}

		}

		@Override
		protected String doInBackground(String... params) {
			return fetchScores(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleScoreResult(result);
		}
	}

}
