/*
 * Shows a paged list of UserInfo entries in a DsFriendListAdapter with pull-to-refresh. The
 * entries come from ShopApi.getUserList, called with the page number, the page size and a fixed 3.
 * The fragment's page counter is owned by loadPage and loadMore: loadPage resets it to 1 and
 * fetches page 1, while loadMore advances it before fetching and rolls it back when it has to
 * cancel a running task. LoadTask stores the response in pageResult on its background thread, then
 * uses the count attribute on the UI thread to choose between filling the list and showing the
 * empty view. Two broadcast receivers are registered in onCreate and removed in onDestroy;
 * selectAll, deselectAll and showEmptyState switch edit mode, the overlay and every row's check.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.adapter.DsFriendListAdapter;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.UserInfo;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.views.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class MykzsubFragment4 extends BaseFragment implements
		View.OnClickListener, XListView.XListViewListener {
	public static final String SELECT_ALL_ACTION = "SELECTAll";
	public static final String CANCEL_ACTION = "CANCAL";
	public static final String ARGUMENT_KEY = "argument";
	private ServiceInfo kzUser;
	private ProgressDialog progressDialog;
	@ViewInject(R.id.kzfriendlist)
	XListView listView;
	@ViewInject(R.id.kzfriend_layout)
	private FrameLayout kzFriendLayout;
	@ViewInject(R.id.nodate_layout)
	private FrameLayout noDataLayout;
	@ViewInject(R.id.reload)
	private TextView reloadButton;
	/** 是否全选标识 */
	boolean allSelected;
	@ViewInject(R.id.chat)
	private TextView chatButton;
	@ViewInject(R.id.dashang)
	private TextView rewardButton;
	@Override
	@OnClick({ R.id.chat, R.id.dashang, R.id.reload })
	public void onClick(View v) {
		// Only reload has a case, so clicks on the chat and dashang views bound by @OnClick do
		// nothing here.
		switch (v.getId()) {

		case R.id.reload:
			loadPage(0, true);
			break;
		}
	}

	/**
	 * 刷新显示的内容
	 * 
	 * @param page
	 */
	public void loadPage(int page, boolean showProgress) {
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			// cancel(false) lets the running request finish but stops its onPostExecute from
			// running. The counter is reset to 1 because the new task always asks for page 1.
			loadTask.cancel(false);
		}
		this.page = 1;
		loadTask = new LoadTask(page, showProgress);
		loadTask.execute(1, pageSize);
	}

	/**
	 * 加载更多
	 * 
	 * @param page
	 */
	public void loadMore(int page) {
		// The counter moves first so the request uses the next page. Example: after a refresh the
		// counter is 1, so this calls getUserList(2, 10, 3). If a task is running, it is cancelled
		// instead, the counter goes back and nothing is fetched.
		this.page++;
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			this.page--;
		} else {
			loadTask = new LoadTask(page, true);
			loadTask.execute(this.page, pageSize);
		}
	}

	private int page = 1;
	private int pageSize = 10;
	// Null until the first result. A reload replaces the reference with the response list; a
	// load-more appends to it.
	private ArrayList<UserInfo> items = null;

	ServerReturn<List<UserInfo>> pageResult = null;

	/**
	 * 异步任务加载内容
	 * 
	 */
	private class LoadTask extends AsyncTask<Integer, Void, String> {

		private int page;
		private boolean showProgress;

		public LoadTask(int page, boolean showProgress) {
			this.page = page;
			this.showProgress = showProgress;
		}

		@Override
		protected String doInBackground(Integer... params) {
			try {
				// A thrown exception becomes a synthetic result with code 408 for a timeout or 999
				// otherwise, so onPostExecute always gets a code.
				pageResult = ShopApi.getUserList(params[0],
						params[1], 3);

			} catch (Exception e) {
				pageResult = new ServerReturn<List<UserInfo>>();
				if (e instanceof TimeoutException) {
					pageResult.code = "408";
				} else {
					pageResult.code = "999";
				}
			}
			return pageResult.code;
		}

		@Override
		protected void onCancelled() {
			// Runs in place of onPostExecute after a cancel, so the dialog from onPreExecute is
			// closed here.
			super.onCancelled();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (showProgress) {
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage("正在加载中....");
				progressDialog.show();
			}
		}

		@Override
		protected void onPostExecute(String code) {
			super.onPostExecute(String.valueOf(code));
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			try {
				if (pageResult != null) {
					// Success codes fill the list; any other code shows an error message or the
					// empty state.
					if ("000".equals(code)) {
						// The count attribute must be a numeric String. A missing or non-numeric
						// value throws, and the catch below drops the whole result. Example: count
						// "0" takes the empty branch, and "12" fills the list.
						if (pageResult != null
								&& Integer
								.valueOf((String) pageResult.getAttr("count"))>=1) {
							listView.setVisibility(View.VISIBLE);
							noDataLayout.setVisibility(View.GONE);
							// The task's own page field picks the branch, not the fragment's
							// counter: a reload, or the very first result, takes the response list
							// as items, and a load-more appends to it.
							if (items == null || page == 0) {
								items = (ArrayList<UserInfo>) pageResult.otherData;
							} else if (page == 1) {
								items.addAll((ArrayList<UserInfo>) pageResult.otherData);
							}

							// Reloads go through replaceItems and load-mores through setItems.
							if (page == 0) {
								if (items != null) {
									adapter.replaceItems(items);
								}

							} else if (page == 1) {
								listView.setVisibility(View.VISIBLE);
								adapter.setItems(items);

							}

						} else {
							// No rows while the counter is 1 means an empty list; on a later page
							// it only closes the load-more footer.
							if (MykzsubFragment4.this.page == 1) {
								noDataLayout.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							} else {
								listView.stopLoadMore();
							}
						}
					} else {
						// A load that showed a dialog reports the code and server message; a
						// silent one shows the no-data view.
						if (showProgress) {
							CommonUtils.showErrorMessage(mActivity,
									code, pageResult.msg);
						} else {
							noDataLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			} catch (Exception e) {
			e.printStackTrace();
			}

		}

	}

	private LoadTask loadTask;
	DsFriendListAdapter adapter;
	int itemCount;

	private BroadcastReceiver selectAllReceiver;

	private BroadcastReceiver cancelReceiver;

	private String argument;

	boolean refreshing;

	boolean loadingMore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			this.argument = args.getString(ARGUMENT_KEY);
		}
		registerSelectAllReceiver();
		registerCancelReceiver();
	}

	private void registerCancelReceiver() {
		cancelReceiver = new Mykzsub4CancelReceiver(
				MykzsubFragment4.this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CANCEL_ACTION);
		getActivity().registerReceiver(cancelReceiver, intentFilter);
	}

	private void registerSelectAllReceiver() {
		selectAllReceiver = new Mykzsub4SelectAllReceiver(
				MykzsubFragment4.this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SELECT_ALL_ACTION);
		getActivity().registerReceiver(selectAllReceiver, intentFilter);
	}

	final void showEmptyState() {
		// Shows the overlay, blocks both pull gestures and, once rows exist, puts the adapter into
		// edit mode; selectAll reverses these.
		kzFriendLayout.setVisibility(View.VISIBLE);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		if (items != null) {
			if (adapter != null) {
				adapter.setEditMode(true);
			}
		}
	}

	final void selectAll() {
		// Checks every loaded row by position 0 to size-1 and leaves edit mode. With no items or
		// adapter, only the overlay and gesture changes apply.
		kzFriendLayout.setVisibility(View.GONE);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		if (items != null) {
			if (adapter != null) {
				adapter.setEditMode(false);
				for (int i = 0; i < items.size(); i++) {
					adapter.getCheckedStates().put(i, true);
				}
				itemCount = this.items.size();
				refreshAdapter();
			}
		}
	}

	public void deselectAll() {
		// Unchecks every loaded row and redraws; edit mode and the gestures are unchanged.
		if (items != null) {
			if (adapter != null) {
				for (int i = 0; i < items.size(); i++) {
					adapter.getCheckedStates().put(i, false);
				}
				itemCount = this.items.size();
				refreshAdapter();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers registered in onCreate are removed here.
		if (selectAllReceiver != null) {
			getActivity().unregisterReceiver(selectAllReceiver);
		}
		if (cancelReceiver != null) {
			getActivity().unregisterReceiver(cancelReceiver);
		}
	}

	public static MykzsubFragment4 newInstance(String argument) {
		Bundle args = new Bundle();
		args.putString(ARGUMENT_KEY, argument);
		MykzsubFragment4 fragment = new MykzsubFragment4();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View initView() {

		View view = View.inflate(mActivity, R.layout.kzsub_fragment, null);

		ViewUtils.inject(this, view);

		return view;
	}

	@Override
	public void initData() {

		// This first load is silent, with no dialog; onPostExecute runs only after this method
		// returns, so adapter is set by then. Pull-to-load starts off, and in this class only
		// selectAll turns it on.
		loadPage(0,false);
		kzUser = AccountStore.loadAccount(mActivity);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setFastScrollEnabled(false);
		// items is still null here; the first successful load supplies the list.
		adapter = new DsFriendListAdapter(items, mActivity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new Mykzsub4ItemClickListener(
				MykzsubFragment4.this));

	}

	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// The header closes right away while the silent load continues; a failure shows the
		// no-data view.
		loadPage(0, false);
		finishRefresh();
	}

	public void finishRefresh() {
		listView.stopRefresh();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// Argument 1 marks the task as appending, and the counter inside loadMore picks the server
		// page.
		loadMore(1);
		listView.stopLoadMore();
	}

}
