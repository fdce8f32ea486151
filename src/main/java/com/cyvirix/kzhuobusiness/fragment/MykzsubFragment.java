/*
 * Shows a paged, pull-to-refresh list of users fetched through ShopApi, lets the user check rows,
 * and starts a reward batch for the chat ids of the checked rows. Each fetch runs in a LoadTask
 * AsyncTask. Its worker thread writes the shared response field, and handleResult then reads that
 * field on the main thread, advances pageIndex, and creates, replaces or appends to friendList
 * before handing it to the adapter. Reload, pull-down and the first load go through loadData, and
 * pull-up goes through loadNextPage. Receivers for the select-all and cancel actions are
 * registered in onCreate and unregistered in onDestroy.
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
import com.cyvirix.kzhuobusiness.adapter.EatListAdapter;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.UserInfo;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.ChatRewardManager;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.views.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class MykzsubFragment extends BaseFragment implements
		View.OnClickListener, XListView.XListViewListener {

	/**
	 * The two receivers are registered for exactly these action strings, so a broadcast must use
	 * the same values to reach this fragment.
	 */
	public static final String SELECT_ALL_ACTION = "SELECTAll";
	public static final String CANCEL_ACTION = "CANCAL";

	public static final String ARGUMENT_KEY = "argument";

	private ServiceInfo sessionInfo;

	private ProgressDialog progressDialog;

	@ViewInject(R.id.kzfriendlist)
	XListView listView;

	@ViewInject(R.id.kzfriend_layout)
	private FrameLayout listLayout;// 选择列表

	@ViewInject(R.id.nodate_layout)
	private FrameLayout noDataLayout;// 没有数据显示页面

	@ViewInject(R.id.reload)
	private TextView reloadButton;// 重新加载按钮

	@ViewInject(R.id.chat)
	private TextView chatButton;

	@ViewInject(R.id.dashang)
	private TextView rewardButton;

	@SuppressWarnings("unused")
	private String argument;

	EatListAdapter adapter;

	int checkedCount;

	private BroadcastReceiver selectAllReceiver;
	private BroadcastReceiver cancelReceiver;

	boolean isLoading;

	boolean isLoadingMore;

	boolean isSelectMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			argument = bundle.getString(ARGUMENT_KEY);
		}
		// Both receivers are registered on the hosting activity, so onDestroy must unregister them
		// from that same activity.
		registerSelectAllReceiver();
		registerCancelReceiver();
	}

	/*
	 * 注册取消广播
	 */
	private void registerCancelReceiver() {
		cancelReceiver = new MykzsubCancelReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CANCEL_ACTION);
		getActivity().registerReceiver(cancelReceiver, intentFilter);
	}

	/*
	 * 注册全选广播
	 */
	private void registerSelectAllReceiver() {
		selectAllReceiver = new MykzsubSelectAllReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SELECT_ALL_ACTION);
		getActivity().registerReceiver(selectAllReceiver, intentFilter);
	}

	/**
	 * 进入编辑模式
	 */
	final void enterEditMode() {
		// Pulling is switched off here and back on in selectAll. The layout and pull settings
		// change even when nothing has loaded yet; only the adapter step is skipped.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listLayout.setVisibility(View.VISIBLE);
		if (friendList == null || adapter == null) {
			return;
		}
		adapter.setEditMode(true);
	}

	/**
	 * 全选
	 */
	final void selectAll() {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listLayout.setVisibility(View.GONE);
		if (friendList != null && adapter != null) {
			adapter.setEditMode(false);
			// Marks every loaded position. For example, 20 loaded users give keys 0 to 19 set to
			// true and a checkedCount of 20.
			for (int i = 0; i < friendList.size(); i++) {
				// Checked states are kept in the adapter's map, keyed by list position.
				adapter.getCheckedStates().put(i, true);
			}

			checkedCount = friendList.size();
		}

		// refreshAdapter uses adapter without a null check, so this call needs initData to have
		// built the adapter.
		refreshAdapter();
	}

	/**
	 * 取消状态
	 */
	public void deselectAll() {
		if (friendList == null || adapter == null) {
			return;
		}
		// Clears every loaded position in the adapter's checked-state map, position by position.
		for (int i = 0; i < friendList.size(); i++) {
			adapter.getCheckedStates().put(i, false);
		}

		checkedCount = friendList.size();

		refreshAdapter();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (selectAllReceiver != null) {
			getActivity().unregisterReceiver(selectAllReceiver);
		}
		if (cancelReceiver != null) {
			getActivity().unregisterReceiver(cancelReceiver);
		}
        // Cancelling a running fetch makes AsyncTask call LoadTask.onCancelled instead of
        // onPostExecute, and onCancelled dismisses any open dialog.
        if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING ){
        	loadTask.cancel(true);
        }
	}

	/**
	 * The argument travels in the arguments bundle, which onCreate reads back under the same key.
	 */
	public static MykzsubFragment newInstance(String argument) {
		Bundle bundle = new Bundle();
		bundle.putString(ARGUMENT_KEY, argument);
		MykzsubFragment fragment = new MykzsubFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onStart() {
		PageTracker.onPageStart("想吃我的人页面");
		super.onStart();
	}

	@Override
	public void onStop() {
		PageTracker.onPageEnd("想吃我的人页面");
		super.onStop();
	}

	@Override
	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}

	/* 初始化ui */
	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.kzsub_fragment, null);
		ViewUtils.inject(this, view);
		return view;
	}

	/**
	 * pageIndex is the next page that loadNextPage requests; handleResult sets it to 2 after a
	 * reload and increments it after each appended page.
	 */
	private int pageSize = 10;
	private int pageIndex = 1;

	/**
	 * Stays null until the first successful non-empty response, whose list object itself becomes
	 * friendList; later pages are added to that object.
	 */
	private ArrayList<UserInfo> friendList = null;

	/* 初始化数据 */
	@Override
	public void initData() {

		try {
			// 请求好友列表
			loadData(0, true);

			sessionInfo = AccountStore.loadAccount(mActivity);
			// 上拉加载更多和下拉刷新
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
			listView.setXListViewListener(this);
			listView.setFastScrollEnabled(false);
			adapter = new EatListAdapter(friendList, mActivity);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new MykzsubItemClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 刷新adapter
	 */
	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	/* 下拉加载刷新 */
	@Override
	public void onRefresh() {
		// A refresh runs only when the stored login status is loginednew; any other value,
		// including none, shows a login prompt instead.
		if ("loginednew".equals(UserPrefs.getString(mActivity, "loginStatus"))) {
			loadData(0, false);
			// This runs right after the task starts, so the pull header closes before the data
			// arrives; showLoading is false, so no dialog appears either.
			finishRefresh();
		} else {
			CommonUtils.showToastMessage(mActivity, "请登录后使用");
		}
	}

	@Override
	public void onLoadMore() {
		// 加载更多
		loadNextPage(1);
		// The footer is stopped at once, and handleResult stops it again when a later page comes
		// back empty.
		listView.stopLoadMore();
	}

	@Override
	@OnClick({ R.id.reload, R.id.chat, R.id.dashang })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload:
			// 重新加载所有数据
			loadData(0, true);
			break;

		case R.id.dashang:
			// 打赏
			try {
				ArrayList<String> userIds = new ArrayList<String>();
				// Collects the chat ids of checked rows: with users A, B and C and only position 1
				// checked, userIds holds B's id. If friendList is null or a lookup throws, the
				// exception is printed and no batch starts.
				for (int i = 0; i < friendList.size(); i++) {
					if (adapter.getCheckedStates().get(i) == true) {
						userIds.add(friendList.get(i).getHxUserId());
					}
				}
				ChatRewardManager.startRewardBatch(mActivity, userIds);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	public void finishRefresh() {
		listView.stopRefresh();
		listView.setRefreshTime("刚刚");
	}

	private LoadTask loadTask;

	/**
	 * 加载好友列表
	 * 
	 * @param pageIndex
	 * @param showLoading
	 *            是否显示loading框
	 */
	public void loadData(int pageIndex, boolean showLoading) {

        // A running task is cancelled first, so only the newest task's result reaches
        // handleResult.
        if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING ){
        	loadTask.cancel(true);
        }
        loadTask = new LoadTask(pageIndex, showLoading);
		// Page 1 with size 10 is always requested. The pageIndex argument only becomes
		// LoadTask.page, which tells handleResult to treat the result as a reload (0) or an append
		// (1).
		loadTask.execute(1, 10);
	}

	/**
	 * 加载下一页
	 * 
	 * @param pageIndex
	 */
	public void loadNextPage(final int pageIndex) {

		// If a fetch is still running, it is cancelled and no new one starts, so that pull-up
		// loads nothing. Otherwise the page held in the pageIndex field is requested.
		if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING ){
			loadTask.cancel(true);
		}else{
			loadTask = new LoadTask(pageIndex, true);
			loadTask.execute(MykzsubFragment.this.pageIndex, pageSize);
		}
	}

	/**
	 * Written by fetchFriends on the worker thread and read by handleResult on the main thread
	 * after the task finishes.
	 */
	ServerReturn<List<UserInfo>> response = null;

	private class LoadTask extends AsyncTask<Integer, Integer, String> {

		private int page;
		private boolean showLoading;

		public LoadTask(int page, boolean showLoading) {
			this.page = page;
			this.showLoading = showLoading;
		}

		@Override
		protected String doInBackground(Integer... params) {
			return fetchFriends(params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		protected String fetchFriends(Integer... params) {
			try {
				response = ShopApi.getUserList(params[0], params[1], 0);
				
			} catch (Exception e) {
				// A failure becomes a built response with code 408 for a timeout and 999
				// otherwise, so handleResult always receives a code and takes its error branch.
				response = new ServerReturn<List<UserInfo>>();
				if (e instanceof TimeoutException) {
					response.code = "408";
				} else {
					response.code = "999";
				}
				
			}
			return response.code;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示progressDialog
			if (showLoading) {
				// The dialog is kept in the shared field, so whichever task's handleResult or
				// onCancelled runs first dismisses it.
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setMessage("正在加载中....");
				progressDialog.show();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		/**
		 * 处理结果
		 * 
		 * @param result
		 */
		protected void handleResult(String result) {
			super.onPostExecute(result);
			// 隐藏progressDialog
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			try {
				// 000 is the success code; any other code, including 408 and 999 from
				// fetchFriends, goes to the error branch at the end.
				if ("000".equals(result)) {

					// 请求成功正常显示数据
					if (response == null || Integer.valueOf((String) response.getAttr("count")) < 1 || response.otherData.size() < 1) {
						// A reload (page 0) or pageIndex == 1 shows the empty page; when no page has
						// loaded yet pageIndex is still 1, so a first empty response hides the list,
						// while an empty later page only ends the load-more footer.
						if (page == 0 || pageIndex == 1) {
							noDataLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							listView.stopLoadMore();
						}
					} else if (response != null && response.otherData.size() > 0) {

						// 处理响应数据
						if (page == 0) {
							// A reload fetched page 1, so the next page is 2; appending page 2
							// then moves it to 3, and so on.
							pageIndex = 2;
						} else {
							pageIndex++;
						}

						listView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);

						if (friendList == null) {
							friendList = (ArrayList<UserInfo>) response.otherData;
						} else if (page == 1) {
							// Appends are only added to an existing list; a reload empties that
							// list first so the same object keeps being shared with the adapter.
							friendList
									.addAll((ArrayList<UserInfo>) response.otherData);
						} else if (page == 0) {
							friendList.clear();
							friendList
									.addAll((ArrayList<UserInfo>) response.otherData);
						}

						// A reload passes the list through replaceItems and an append through
						// setItems, and both hand over the same friendList object.
						if (page == 0) {
							if (friendList != null) {
								adapter.replaceItems(friendList);
							}
						} else if (page == 1) {
							listView.setVisibility(View.VISIBLE);

							adapter.setItems(friendList);
						}

					} else {
						noDataLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				} else {
					// After a load that showed a dialog, an error message is built from the code
					// and the server message; a silent load, such as pull-down refresh, only
					// reveals the empty page.
					if (showLoading) {
						CommonUtils.showErrorMessage(mActivity,
								result, response.msg);
					} else {
						noDataLayout.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				// A missing or non-numeric count attribute makes Integer.valueOf throw, which
				// lands here, leaving the views as they were.
				e.printStackTrace();
			}
		}
	}
}
