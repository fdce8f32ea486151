package com.cyvirix.kzhuobusiness.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.adapter.FriendListAdapter2;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.model.BegRecord;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.ChatRewardManager;
import com.cyvirix.kzhuobusiness.utils.SingleRewardManager;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.views.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Raw and unchecked casts below move the result list between List and ArrayList views without
 * generic checks.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class MykzsubFragment2 extends BaseFragment implements
		View.OnClickListener, XListView.XListViewListener {
	public static final String SELECT_ALL_ACTION = "SELECTAll";
	public static final String CANCEL_ACTION = "CANCAL";
	public static final String ARGUMENT_KEY = "argument";
	@ViewInject(R.id.riceinfo_inputcontainer)
	private LinearLayout commentInputContainer;
	@ViewInject(R.id.riceinfo_inputcomment)
	private EditText commentInput;
	@ViewInject(R.id.nomaore)
	private RelativeLayout noMoreLayout;
	@ViewInject(R.id.riceinfo_sendcomment)
	private Button sendCommentButton;
	@ViewInject(R.id.nodate_layout)
	private FrameLayout noDataLayout;
	private ServiceInfo kzUser;
	@ViewInject(R.id.kzfriendlist)
	XListView listView;
	private ProgressDialog progressDialog;
	@ViewInject(R.id.kzfriend_layout)
	private FrameLayout kzFriendLayout;
	@ViewInject(R.id.reload)
	private TextView reloadButton;
	/** 是否全选标识 */
	boolean allSelected;
	@ViewInject(R.id.chat)
	private TextView chatButton;
	@ViewInject(R.id.dashang)
	private TextView rewardButton;
	@Override
	@OnClick({ R.id.riceinfo_sendcomment, R.id.chat, R.id.dashang, R.id.reload })
	public void onClick(View v) {
		switch (v.getId()) {

		// 发消息
		case R.id.chat:

			setInputMode(2, null);

			break;
		// 送打赏
		case R.id.dashang:
			try {

				ArrayList<String> beg_ids = new ArrayList<String>();

				// Item position i is used as the key into the adapter's checked-state map, so the
				// two must stay aligned with items; a null items list throws here and is swallowed
				// by the catch.
				for (int i = 0; i < items.size(); i++) {
					if (adapter.getCheckedStates().get(i)) {
						beg_ids.add(items.get(i).beg_user_id);
					}
				}

				// Only users whose row is checked are sent; an empty selection still reaches
				// sendRewards with an empty list.
				ChatRewardManager.startRewardBatch(mActivity, beg_ids);

			} catch (final Exception e) {
				e.printStackTrace();
			}
			break;

		// 发送评论
		case R.id.riceinfo_sendcomment:
			String newcomments = commentInput.getText().toString();
			// Empty text stops here with a toast, so no message is sent to anyone.
			if (TextUtils.isEmpty(newcomments)) {
				Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			try {

				ArrayList<String> beg_ids = new ArrayList<String>();
				for (int i = 0; i < items.size(); i++) {
					if (adapter.getCheckedStates().get(i)) {
						beg_ids.add(items.get(i).beg_user_id);
					}
				}
				// One chat message is sent per checked user, in list order; a failure part way
				// through leaves earlier sends done and skips the rest.
				for (int j = 0; j < beg_ids.size(); j++) {
					SingleRewardManager.sendChatMessage(newcomments, 0,
							beg_ids.get(j).toString());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// 重新加载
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
			// A running load is cancelled with interruption before a new one starts, so the
			// refresh replaces it rather than queueing behind it.
			loadTask.cancel(true);
		}
		loadTask = new LoadTask(page, showProgress);
		// The request always asks for server page 1; the page argument only tells onPostExecute
		// whether to replace (0) or append (1).
		loadTask.execute(1, pageSize);
	}

	/**
	 * 加载更多
	 * 
	 * @param page
	 */
	public void loadMore(int page) {
		// If a load is still running, this call only cancels it and does not start another, so a
		// later load-more must be triggered again.
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		} else {
			loadTask = new LoadTask(page, true);
			// Uses the fragment's page counter, not the argument, as the server page; after a
			// first load the counter is 2.
			loadTask.execute(this.page, pageSize);
		}
	}

	private int page = 1;
	private int pageSize = 10;
	private List<BegRecord> items = null;

	ServerReturn<List<BegRecord>> pageResult = null;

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
				// Only params[0] is passed on; the page size in params[1] is not used by this
				// request.
				pageResult = ShopApi.getBegUsers(params[0]);

			} catch (Exception e) {
				pageResult = new ServerReturn<List<BegRecord>>();
				// Failures become a local result code, 408 for timeout and 999 otherwise, so
				// onPostExecute always receives a non-null code.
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
			super.onPostExecute(code);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			try {
				if ("000".equals(code)) {
					// An empty result on the first page shows the empty view; on a later page it
					// just ends the load-more spinner.
					if (pageResult == null
							|| pageResult.otherData.size() < 1) {
						if (MykzsubFragment2.this.page == 1) {
							noDataLayout.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						} else {
							listView.stopLoadMore();
							listView.setPullLoadEnable(true);
						}
						return;
					}
					if (pageResult != null
							&& pageResult.otherData.size() > 0) {
						// A fresh load (page 0) resets the next page to 2; an appended page
						// advances it by one.
						if (page == 0) {
							MykzsubFragment2.this.page = 2;
						} else {
							MykzsubFragment2.this.page++;
						}
						listView.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);
						// The first result list is kept as items itself, so later addAll and clear
						// change that same list object.
						if (items == null) {
							items = (ArrayList) pageResult.otherData;
						} else if (page == 1) {
							items.addAll((ArrayList) pageResult.otherData);
						} else if (page == 0) {
							items.clear();
							items.addAll((ArrayList) pageResult.otherData);
						}

						if (page == 0) {
							if (items != null) {
								adapter.replaceItems((ArrayList) items);
							}

						} else if (page == 1) {
							listView.setVisibility(View.VISIBLE);
							adapter.setItems((ArrayList) items);

						}

					} else {
						noDataLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				} else {
					// Errors show a message only for loads that showed progress; quiet loads fall
					// back to the empty view.
					if (showProgress) {
						CommonUtils.showErrorMessage(mActivity, code,
								pageResult.msg);
					} else {
						noDataLayout.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private LoadTask loadTask;
	FriendListAdapter2 adapter;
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
	}

	@Override
	public void onStart() {
		// Start and end calls are paired across onStart and onStop so each visit is tracked once.
		PageTracker.onPageStart("赏过我的人页面");
		super.onStart();
	}

	@Override
	public void onStop() {
		PageTracker.onPageEnd("赏过我的人页面");
		super.onStop();
	}

	private void registerCancelReceiver() {
		cancelReceiver = new Mykzsub2CancelReceiver(
				MykzsubFragment2.this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CANCEL_ACTION);
		getActivity().registerReceiver(cancelReceiver, intentFilter);
	}

	private void registerSelectAllReceiver() {
		selectAllReceiver = new Mykzsub2SelectAllReceiver(
				MykzsubFragment2.this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SELECT_ALL_ACTION);
		getActivity().registerReceiver(selectAllReceiver, intentFilter);
	}

	// Shows the selection overlay and turns off pull gestures while rows are being edited.
	final void showEmptyState() {

		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		kzFriendLayout.setVisibility(View.VISIBLE);
		if (items != null) {
			if (adapter != null) {
				adapter.setEditMode(true);
			}
		}
	}

	// Leaving edit mode marks every row checked, keyed by position 0 to size-1, then redraws the
	// list.
	final void selectAll() {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		setInputMode(0, null);
		kzFriendLayout.setVisibility(View.GONE);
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

	// mode 为 2 时显示评论输入框，为 0 时隐藏
	private void setInputMode(int mode, String hint) {
		switch (mode) {
		case 2:
			this.noMoreLayout.setVisibility(View.GONE);
			commentInputContainer.setVisibility(View.VISIBLE);
			commentInput.setText("");
			if (TextUtils.isEmpty(hint)) {
				commentInput.setHint("输入评论");
			} else {
				commentInput.setHint(hint);
			}
			commentInput.setFocusable(true);
			commentInput.requestFocus();
			CommonUtils.showKeyboard(getActivity(), commentInput);
			break;
		case 0:
			this.noMoreLayout.setVisibility(View.VISIBLE);
			commentInputContainer.setVisibility(View.GONE);
			CommonUtils.hideKeyboard(getActivity());
			break;
		default:
			break;
		}

	}

	public void deselectAll() {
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
		// Receivers are unregistered only if they were created, since unregistering one never
		// registered throws.
		if (selectAllReceiver != null) {
			getActivity().unregisterReceiver(selectAllReceiver);
		}
		if (cancelReceiver != null) {
			getActivity().unregisterReceiver(cancelReceiver);
		}
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}

	}

	public static MykzsubFragment2 newInstance(String argument) {
		Bundle args = new Bundle();
		args.putString(ARGUMENT_KEY, argument);
		MykzsubFragment2 fragment = new MykzsubFragment2();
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
		try {
			// The load starts before the adapter exists; it works only because onPostExecute runs
			// later on the UI thread, after the adapter below is set.
			loadPage(0, true);
			kzUser = AccountStore.loadAccount(mActivity);
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
			listView.setXListViewListener(this);
			listView.setFastScrollEnabled(false);
			adapter = new FriendListAdapter2(items, mActivity);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new Mykzsub2ItemClickListener(
					MykzsubFragment2.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads only when the stored login status matches; otherwise it just
		// shows a toast.
		if (!"loginednew".equals(UserPrefs.getString(mActivity, "loginStatus"))) {
			CommonUtils.showToastMessage(mActivity, "请登录后使用");
		} else {
			loadPage(0, false);
			// Stops the refresh indicator at once, without waiting for the background load to
			// finish.
			finishRefresh();
		}
	}

	public void finishRefresh() {
		listView.stopRefresh();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		loadMore(1);
		listView.stopLoadMore();
	}

}
