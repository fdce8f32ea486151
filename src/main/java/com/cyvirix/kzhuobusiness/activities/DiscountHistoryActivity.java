/*
 * Lists the shop's past discounts page by page. initDatas gives DiscountListAdapter the datas list
 * and starts LoadDiscountTask for page 1. The task shows a progress dialog, calls ShopApi on a
 * background thread, then on code "000" appends the page to datas and refreshes the adapter.
 * DiscountScrollListener requests the next page when the last row is visible, the page does not
 * exceed maxpage from the last response, and loadfinish shows no load is running.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.adapter.DiscountListAdapter;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ConfigItem;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.DiscountHistoryResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看历史折扣activity
 */
public class DiscountHistoryActivity extends CommonHeadActivity implements
		OnClickListener {

	private List<ConfigItem> infos = new ArrayList<ConfigItem>();
	private Button btn_back;
	private DiscountListAdapter mAdapter;
	private List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
	/**
	 * Only one map is created. Every row added to datas points to this same object, under keys
	 * indexed by the row's position in the list.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private ListView list;
	private ServiceInfo account;
	private LoadDiscountTask infoTask;
	private ProgressDialog pDialog;
	/**
	 * Cleared when a scroll starts a load and set again in showResult whatever the result code;
	 * the page-1 load does not clear it.
	 */
	private boolean loadfinish = true;
	private DiscountScrollListener snListener;
	/**
	 * Page count from the last successful response; it stays 0 until then, so scrolling requests
	 * nothing before the first page arrives.
	 */
	private int maxpage;
	/**
	 * Rows per page used in the next-page arithmetic.
	 */
	private int number = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_history_discount);
		initViews();
		initDatas();
	}

	private void initDatas() {
		setTitle("查看历史折扣");
		mAdapter = new DiscountListAdapter(this);
		mAdapter.setItems(datas);
		snListener = new DiscountScrollListener();
		list.setOnScrollListener(snListener);
		list.setAdapter(mAdapter);
		// Loaded before the first task starts, because requestDiscounts reads the card id and name
		// from it.
		account = AccountStore.loadAccount(getApplicationContext());// 获取账户信息
		infoTask = new LoadDiscountTask();
		infoTask.execute(new String[] { "1" });

	}

	private void initViews() {
		list = (ListView) findViewById(R.id.list);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;

		default:
			break;
		}

	}

	/**
	 * 加载历史折扣
	 */
	class LoadDiscountTask extends AsyncTask<Object, Integer, Object> {

		DiscountHistoryResponse response;

		@Override
		protected Object doInBackground(Object... params) {
			return requestDiscounts((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(DiscountHistoryActivity.this);
			pDialog.setMessage("正在加载中...");
			pDialog.show();
		}

		/**
		 * On any exception an empty response with code "555" takes its place, so showResult takes
		 * the error branch and shows the busy toast.
		 */
		protected String requestDiscounts(String... param) {
			String page = param[0];
			try {
				response = ShopApi.getHistoryDiscounts(
						account.getEmail(), account
								.getName(), page);
			} catch (Exception e) {
				response = new DiscountHistoryResponse();
				e.printStackTrace();
				response.setCode("555");
			}

			return response.getCode();

		}

		protected void showResult(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			loadfinish = true;
			if ("000".equals(result)) {
				// Holds only the page just returned.
				infos = response.getList();
				if (infos.size() < 1) {
					list.setBackgroundResource(R.drawable.bg_empty_history_comment);
				} else {
					list.setBackgroundResource(R.color.white);
				}
				// Refreshed with every successful page.
				maxpage = Integer.valueOf(response.getPageNum());
				for (int i = 0; i < infos.size(); i++) {
					// Keys take the current row count as suffix: the first item added to an empty
					// list writes discount0 and time0, the next discount1 and time1. The key is
					// divided by 100000 and stored as text: "85000" gives "0.85".
					map.put(
							"discount" + String.valueOf(datas.size()),
							String.valueOf(Double.parseDouble(infos.get(i)
									.getKey()) / 100000));
					map.put("time" + String.valueOf(datas.size()), infos.get(i)
							.getRemark());
					datas.add(map);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				CommonUtils.showToastMessage(DiscountHistoryActivity.this,
						"系统繁忙，请稍后再试");
			}
		}
	}

	/**
	 * listview的滚动监听
	 */
	private final class DiscountScrollListener implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (view.getLastVisiblePosition() + 1 == totalItemCount) {
				if (totalItemCount > 0) {
					int nextpage = 1;
					// Ten rows per page: 20 rows give 2 loaded pages, so page 3 is asked for; 15
					// rows give 15 / 10 + 1 = 2, also page 3.
					if (totalItemCount % number == 0) {
						nextpage = totalItemCount / number;
					} else {
						nextpage = totalItemCount / number + 1;
					}
					nextpage = nextpage + 1;
					if (nextpage <= maxpage) {
						if (loadfinish) {
							// Cleared before the task starts, so later onScroll calls at the
							// bottom do not start a second task.
							loadfinish = false;
							infoTask = new LoadDiscountTask();
							infoTask.execute(new String[] { String
									.valueOf(nextpage) });
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}
}
