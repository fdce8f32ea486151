/*
 * A fragment lists users page by page from ShopApi.getUserList and lets the user mark rows. It
 * then either sends a text or a reward. Text goes to each marked user through EMChatManager, or to
 * everyone through ShopApi.sendBroadcast. Rewards go through RewardTask or Mykzsub3RewardTask. The
 * tasks share the fields dataList, response, progressDialog and the adapter's checked-state map.
 * Receivers for the select-all and cancel actions are registered in onCreate and unregistered in
 * onDestroy. initView must run before initData, because the injected views are null until then.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.adapter.ContactAdapter;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.UserInfo;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class MykzsubFragment3 extends BaseFragment implements View.OnClickListener,XListView.XListViewListener {
	/**
	 * Intent actions that the receivers registered in onCreate listen for; senders must broadcast
	 * these exact values.
	 */
	public static final String SELECT_ALL_ACTION = "SELECTAll";
	public static final String CANCEL_ACTION = "CANCAL";
	public static final String ARGUMENT_KEY = "argument";
	/**
	 * Only one list load is tracked at a time: loadList cancels a running task before replacing
	 * it, and onDestroy cancels it.
	 */
	private FriendListTask loadTask;
	ProgressDialog sendingDialog;
	private RewardTask rewardTask;
	private GroupSendTask groupSendTask;
	/**
	 * The two ArrayList parameters are the server user ids and the chat user ids, in the same row
	 * order.
	 */
	private AsyncTask<ArrayList, String, ServerReturn<JSONObject>> sendTask;
	com.cyvirix.kzhuobusiness.views.RewardDialog rewardDialog;
	private ServiceInfo currentUser;
	/**
	 * Shared by FriendListTask, RewardTask and GroupSendTask. Each one overwrites it in
	 * onPreExecute and dismisses whatever instance the field holds when it finishes or is
	 * cancelled.
	 */
	private ProgressDialog progressDialog;
	@ViewInject(R.id.kzfriendlist)
	XListView friendList;
	@ViewInject(R.id.kzfriend_layout)
	private FrameLayout friendLayout;
	@ViewInject(R.id.nodate_layout)
	private FrameLayout emptyLayout;
	@ViewInject(R.id.reload)
	private TextView reloadButton;
	@ViewInject(R.id.chat)
	private TextView chatButton;
	@ViewInject(R.id.dashang)
	private TextView rewardButton;
	@ViewInject(R.id.selectnumber)
	TextView selectCountView;
	@ViewInject(R.id.riceinfo_inputcontainer)
	private LinearLayout inputContainer;
	@ViewInject(R.id.riceinfo_inputcomment)
	private EditText commentInput;
	@ViewInject(R.id.nomaore)
	private RelativeLayout noMoreLayout;
	private String argument;
	com.cyvirix.kzhuobusiness.adapter.ContactAdapter adapter;
	/**
	 * Taken from the response attribute "count" and shown as the total in the selection summary.
	 */
	String totalCount;
	private BroadcastReceiver selectAllReceiver;
	private BroadcastReceiver cancelReceiver;
	boolean isAllSelected;
	boolean isLoading;
	int selectedCount = 0;
	/**
	 * Next page number for loadMore. A mode 0 result sets it to 2 and each mode 1 result adds one,
	 * so after a reload and two load-mores it is 4.
	 */
	private int pageIndex = 1;
	private int pageSize = 5;
	/**
	 * Written by requestList on the background thread and read by onPostExecute on the result of
	 * the same task.
	 */
	ServerReturn<List<UserInfo>> response = null;
	private ArrayList<UserInfo> dataList = null;
	boolean isSelectMode = false;
	/**
	 * Checked before each per-user send in onClick; once false, the remaining recipients are
	 * skipped.
	 */
	boolean canSend = true;
	final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments bundle, for example when created without newInstance, argument stays
		// null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			argument = bundle.getString(ARGUMENT_KEY);
		}
		// Both receivers are registered on getActivity(), so the fragment must already be
		// attached. onDestroy unregisters them from the same activity.
		registerSelectAllReceiver();
		registerCancelReceiver();
	}

	@Override
	public void onStart() {
		PageTracker.onPageStart("群发消息页面");
		super.onStart();
	}
	@Override
	public void onStop() {
		PageTracker.onPageEnd("群发消息页面");
		super.onStop();
	}
	/**
	 * 注册取消选中的Bradcast
	 */
	private void registerCancelReceiver() {
		cancelReceiver = new Mykzsub3CancelReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(CANCEL_ACTION);
		getActivity().registerReceiver(cancelReceiver, filter);
	}

	/**
	 * 注册全选的Bradcast
	 */
	private void registerSelectAllReceiver() {
		selectAllReceiver = new Mykzsub3SelectAllReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(SELECT_ALL_ACTION);
		getActivity().registerReceiver(selectAllReceiver, filter);
	}

	/**
	 * xUtils binds these four view ids to this handler; any other id falls through to default and
	 * does nothing.
	 */
	@Override
	@OnClick({ R.id.riceinfo_sendcomment, R.id.chat, R.id.dashang, R.id.reload })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.riceinfo_sendcomment:

			Map<String, String> pageparams6 = new HashMap<String, String>();
			pageparams6.put("rewardplace", "聊天");
			PageTracker.onEvent(KzhuoshopApplication.getInstance(),
					"qunchat", pageparams6);
			String comment = commentInput.getText().toString();
			if (TextUtils.isEmpty(comment)) {
				Toast.makeText(getActivity(), "请输入评论内容", 0).show();
				return;
			}
			// In select mode, one direct chat message goes to each marked row. Otherwise a single
			// server broadcast carries the text.
			if (isSelectMode) {
				try {
					ArrayList<String> qunfahxuserIds = new ArrayList<String>();
					for (int i = 0; i < dataList.size(); i++) {
						// A false entry in the adapter's checked-state map means the row is
						// selected; true means unselected. exitSelectMode writes true for every
						// row and selectAll writes false, so every check here reads false as
						// "chosen".
						if (!adapter.getCheckedStates().get(i)) {
							qunfahxuserIds.add(dataList.get(i).getHxUserId());
						}
					}
					if (qunfahxuserIds != null && qunfahxuserIds.size() > 0) {

						// The input box is hidden after every single send. The loop stops early as
						// soon as canSend is false.
						for (int i = 0; i < qunfahxuserIds.size()
								&& canSend; i++) {
							Logger.logWithLocation("hxuserid",
									qunfahxuserIds.get(i).toString());
							sendChatMessage(comment, 0, qunfahxuserIds.get(i)
									.toString());
							setInputMode(0, null);
						}
					} else {
						CommonUtils.showToastMessage(mActivity,
								"你好没有选择桌友哦...");
					}
				} catch (Exception e) {
					// On any failure while collecting or sending, the input box is still hidden so
					// the screen leaves input mode.
					setInputMode(0, null);
					e.printStackTrace();
				}

			} else {
				sendGroupMessage(comment);
			}

			break;
		case R.id.dashang:
			// The dialog gets a reference to this fragment and the current select-mode flag.
			rewardDialog = new com.cyvirix.kzhuobusiness.views.RewardDialog(
					mActivity, R.style.MyDialogStyleTop, this, isSelectMode);
			rewardDialog.show();
			break;
		case R.id.chat:
			setInputMode(2, null);
			break;
		case R.id.reload:
			// Mode 0 with a progress dialog restarts the list from page 1.
			this.loadList(0, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 群发
	 * 
	 * @param content
	 */
	private void sendGroupMessage(String content) {
		try {
			Map<String, String> pageparams6 = new HashMap<String, String>();
			pageparams6.put("rewardplace", "群聊");
			PageTracker.onEvent(KzhuoshopApplication.getInstance(),
					"qunchat", pageparams6);
			// The previous group-send task is passed to CommonUtils.cancelTasks before a new one
			// replaces it.
			CommonUtils.cancelTasks(true, groupSendTask);
			groupSendTask = new GroupSendTask();
			groupSendTask.execute(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 群打赏
	 * 
	 * @param tag
	 */
	public void sendReward(String tag) {
		try {
			Map<String, String> pageparams6 = new HashMap<String, String>();
			pageparams6.put("rewardplace", "打赏");
			PageTracker.onEvent(KzhuoshopApplication.getInstance(),
					"qundashang", pageparams6);
			CommonUtils.cancelTasks(true, rewardTask);
			rewardTask = new RewardTask();
			// Argument order matters: requestReward passes params[0] ("false") and params[1] (the
			// tag) to ShopApi.rewardFans and stores the tag in message.
			rewardTask.execute("false", tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rows whose checked state is false are collected into two parallel lists, server ids and chat
	 * ids. The amount sent is count times 100 as a string, so a count of 3 becomes "300". With
	 * nothing marked, only a toast appears.
	 */
	public void sendToSelected(int count) {
		CommonUtils.cancelTasks(true, sendTask);
		try {
			ArrayList<String> qunfaUserIds = new ArrayList<String>();
			ArrayList<String> qunfahxuserIds = new ArrayList<String>();
			for (int i = 0; i < dataList.size(); i++) {
				if (!adapter.getCheckedStates().get(i)) {
					qunfaUserIds.add(dataList.get(i).getUserId());
					qunfahxuserIds.add(dataList.get(i).getHxUserId());
				}
			}
			if (qunfaUserIds != null && qunfaUserIds.size() > 0
					&& qunfahxuserIds != null && qunfaUserIds.size() > 0) {
				startSendTask(mActivity, qunfaUserIds, qunfahxuserIds,
						String.valueOf(count * 100));
			} else {
				CommonUtils.showToastMessage(mActivity,
						"你好没有选择桌友哦...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startSendTask(Context context, ArrayList<String> value,
			ArrayList<String> hxuserIds, String count) {
		// The task is kept in sendTask so the next sendToSelected call can cancel it first.
		this.sendTask = new Mykzsub3RewardTask(this, count, context);
		// 参数1:用户id集合,参数2:环信userid集合
		sendTask.execute(value, hxuserIds);
	}

	/**
	 * 发送单聊文本消息
	 */
	final void sendChatMessage(String text, int fans, String hxuserId) {

		// The progress dialog is created once and reused, so repeated calls from the per-user loop
		// do not stack dialogs.
		if (sendingDialog == null) {
			sendingDialog = new ProgressDialog(getActivity());
			sendingDialog.setCanceledOnTouchOutside(false);
			sendingDialog.setMessage("群发消息中...");
		} else {
			sendingDialog.setMessage("群发消息中...");
		}
		if (!sendingDialog.isShowing())
			sendingDialog.show();

		if (text.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(text);
			// 设置消息body
			message.setAttribute("msg_type", fans);
			message.addBody(txtBody);
			// 设置要发送的人的username
			message.setReceipt(hxuserId);

			// Without a network the message is marked FAIL before being handed to the SDK;
			// otherwise it starts as CREATE.
			if (NetUtils.hasNetwork(mActivity))
				message.status = EMMessage.Status.CREATE;
			else
				message.status = EMMessage.Status.FAIL;
			// The outcome arrives later in Mykzsub3ChatCallback. An exception here is only
			// printed, so the caller's loop moves on to the next recipient.
			try {
				EMChatManager.getInstance().sendMessage(message,
						new Mykzsub3ChatCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (sendingDialog != null || sendingDialog.isShowing()) {
				sendingDialog.dismiss();
			}
		}
	}

	/**
	 * 设置输入模式,0隐藏输入框,2显示输入框
	 * 
	 * @param mode
	 */
	void setInputMode(int mode, String hint) {
		// Mode 0 hides the input and keyboard and shows the bottom layout. Mode 2 clears the box,
		// applies the hint (a default when the hint is null or empty) and opens the keyboard. Any
		// other mode changes nothing.
		switch (mode) {
		case 0:
			noMoreLayout.setVisibility(View.VISIBLE);
			inputContainer.setVisibility(View.GONE);
			CommonUtils.hideKeyboard(getActivity());
			break;
		case 2:
			noMoreLayout.setVisibility(View.GONE);
			inputContainer.setVisibility(View.VISIBLE);
			commentInput.setText("");
			if (TextUtils.isEmpty(hint))
				commentInput.setHint("输入消息内容");
			else
				commentInput.setHint(hint);

			commentInput.setFocusable(true);
			commentInput.requestFocus();
			CommonUtils.showKeyboard(getActivity(), commentInput);
			break;
		default:
			break;
		}
	}

	/*
	 * 从第一页重新加载列表
	 */
	public void loadList(int mode, boolean showProgress) {
		// Always requests page 1 with size 5 as literals, not pageIndex or pageSize. A running
		// load is cancelled first.
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = new FriendListTask(mode, showProgress);
		loadTask.execute(1,5);
	}

	/**
	 * 加载更多数据
	 * 
	 * @param mode
	 */
	public void loadMore(int mode) {
		// If a load is running, it is cancelled and no page is requested on this call. Only when
		// idle does it ask for page pageIndex with pageSize rows in append mode.
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		} else {
			loadTask = new FriendListTask(mode, true);
			loadTask.execute(pageIndex, pageSize);
		}
	}

	/**
	 * 进入选择模式
	 */
	final void enterSelectMode() {
		// Pull-to-refresh is turned off here and turned back on in exitSelectMode. The summary is
		// only drawn when data and adapter exist.
		friendLayout.setVisibility(View.VISIBLE);
		chatButton.setText("聊天");
		rewardButton.setText("打赏");
		this.friendList.setPullLoadEnable(true);
		this.friendList.setPullRefreshEnable(false);
		if (dataList != null && adapter != null) {
			adapter.setEditMode(true);
			selectCountView.setVisibility(View.VISIBLE);
			selectCountView.setText((Html
					.fromHtml("<font color='#FFFFFf'>总数: </font>" + totalCount
							+ "人" + "<br/><font color='#ffffff'>已选: </font>"
							+ selectedCount + "人")));
		}
	}

	/**
	 * 退出选择模式
	 */
	final void exitSelectMode() {
		// Writes true for every loaded row, which the checks in onClick and sendToSelected read as
		// unmarked. It then resets the count to 0 and redraws.
		setInputMode(0, null);
		friendLayout.setVisibility(View.VISIBLE);
		chatButton.setText("群聊");
		rewardButton.setText("全赏");
		this.friendList.setPullLoadEnable(true);
		this.friendList.setPullRefreshEnable(true);
		if (dataList != null && adapter != null) {
			adapter.setEditMode(false);
			for (int i = 0; i < dataList.size(); i++) {
				adapter.getCheckedStates().put(i, true);
			}
			selectedCount = 0;
			refreshAdapter();
			selectCountView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Marks every loaded row (false) and sets the count to dataList.size(). With 15 rows loaded it
	 * shows 15 selected, even if totalCount is larger. The summary text is updated, but the view
	 * is set GONE.
	 */
	public void selectAll() {
		this.friendList.setPullLoadEnable(true);
		this.friendList.setPullRefreshEnable(false);
		if (dataList != null && adapter != null) {
			for (int i = 0; i < dataList.size(); i++) {
				adapter.getCheckedStates().put(i, false);
			}
			selectedCount = dataList.size();
			refreshAdapter();
			selectCountView.setVisibility(View.GONE);
			selectCountView.setText((Html
					.fromHtml("<font color='#FFFFFf'>总数: </font>" + totalCount
							+ "人" + "<br/><font color='#ffffff'>已选: </font>"
							+ selectedCount + "人")));

		}
	}

	@Override
	public void onDestroy() {
		// Cancels the list, reward and group-send tasks and drops both receivers. The activity
		// must still be reachable through getActivity() here.
		super.onDestroy();
		if (selectAllReceiver != null) {
			getActivity().unregisterReceiver(selectAllReceiver);
		}
		if (cancelReceiver != null) {
			getActivity().unregisterReceiver(cancelReceiver);
		}
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		CommonUtils.cancelTasks(true, rewardTask);
		CommonUtils.cancelTasks(true, groupSendTask);
	}

	/**
	 * Stores the argument in the bundle that onCreate reads back under ARGUMENT_KEY.
	 */
	public static MykzsubFragment3 newInstance(String argument) {
		Bundle args = new Bundle();
		args.putString(ARGUMENT_KEY, argument);
		MykzsubFragment3 f = new MykzsubFragment3();
		f.setArguments(args);
		return f;
	}

	/**************************************** 继承抽象类 ************************************************************/

	@Override
	public View initView() {
		// ViewUtils.inject fills every @ViewInject field from the inflated layout; initData and
		// the click handler depend on it.
		View view = View.inflate(mActivity, R.layout.kzsub_fragment, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initData() {
		// 设置按钮状态 如果没有登录，提示用户登录
		try {
			// Only the stored status "loginednew" lets the list load; any other value, including
			// none, shows a login toast and builds no adapter.
			String loginStatus = UserPrefs.getString(mActivity, "loginStatus");
			if (!"loginednew".equals(loginStatus)) {
				CommonUtils.showToastMessage(mActivity, "请登录后使用");
			} else {

				// 加载基础数据
				loadList(0, true);
				this.friendLayout.setVisibility(View.VISIBLE);
				chatButton.setText("群聊");
				rewardButton.setText("全赏");
				this.friendLayout.setVisibility(View.VISIBLE);
				currentUser = AccountStore.loadAccount(mActivity);
				// Load-more stays off until enterSelectMode or exitSelectMode turns it on.
				friendList.setPullLoadEnable(false);
				friendList.setPullRefreshEnable(true);
				friendList.setXListViewListener(this);
				friendList.setFastScrollEnabled(false);

				// dataList is still null here; the first successful page assigns it and hands it
				// over through replaceItems.
				adapter = new ContactAdapter(dataList, mActivity);
				friendList.setAdapter(adapter);
				friendList
						.setOnItemClickListener(new Mykzsub3ItemClickListener(
								this));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		if (!"loginednew".equals(UserPrefs.getString(mActivity, "loginStatus"))) {
			CommonUtils.showToastMessage(mActivity, "请登录后使用");
		} else {
			this.loadList(0, false);
			// The refresh header is closed right after the task starts, without waiting for data.
			// No progress dialog is shown for this load.
			finishRefresh();
		}
	}

	public void finishRefresh() {
		friendList.stopRefresh();

		friendList.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		this.loadMore(1);
		friendList.stopLoadMore();
	}

	/**
	 * Mode 0 replaces the list from page 1 and mode 1 appends the next page. The params are page
	 * number then page size.
	 */
	private class FriendListTask extends
			AsyncTask<Integer, String, String> {
		private int mode;
		private boolean showProgress;

		public FriendListTask(int mode, boolean showProgress) {
			this.mode = mode;
			this.showProgress = showProgress;
		}

		@Override
		protected String doInBackground(Integer... params) {
			return requestList(params);
		}

		/**
		 * On an exception, a fresh ServerReturn gets code "408" for a TimeoutException or "999"
		 * for anything else. Only the code is returned; onPostExecute reads the rest from
		 * response.
		 */
		protected String requestList(Integer... params) {
			try {
				response = ShopApi.getUserList(params[0],
						params[1],3);

			} catch (Exception e) {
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
		protected void onCancelled() {
			super.onCancelled();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Silent loads skip the dialog. onPostExecute then dismisses whichever dialog the
			// shared field holds.
			if (showProgress) {
				progressDialog = new ProgressDialog(MykzsubFragment3.this
						.getActivity());
				progressDialog.setMessage("正在加载中....");
				progressDialog.show();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			try {
				// In the "000" branch the count attribute is parsed as an integer; a count of at
				// least 1 with rows present runs the paging and merge steps.
				if ("000".equals(result)) {
					totalCount = (String) response.getAttr("count");;
					if (response != null
							&& Integer.valueOf((String)response.getAttr("count")) >= 1
							&& response.otherData.size() >= 0) {
						if (response.otherData != null
								&& response.otherData.size() > 0) {
							if (mode == 0) {
								pageIndex = 2;
							} else {
								pageIndex++;
							}
							friendList.setVisibility(View.VISIBLE);
							emptyLayout.setVisibility(View.GONE);

							// The first result becomes dataList itself. Afterwards the same list
							// object is cleared and refilled for mode 0, or extended for mode 1.
							if (dataList == null) {
								dataList = (ArrayList<UserInfo>) response.otherData;
							} else {
								if (mode == 1) {
									dataList.addAll((ArrayList<UserInfo>) response.otherData);
								} else if (mode == 0) {
									dataList.clear();
									dataList.addAll(response.otherData);
								}
							}
							// Mode 1 runs updateSelectCount so that a select-all also covers the
							// newly appended rows.
							if (mode == 0) {
								if (dataList != null) {
									adapter.replaceItems(dataList);
								}
							} else if (mode == 1) {
								friendList.setVisibility(View.VISIBLE);
								adapter.refreshItems(dataList);
								updateSelectCount();
							}
						} else {
							// 没有更多数据了
							emptyLayout.setVisibility(View.GONE);
							friendList.setVisibility(View.VISIBLE);
							Toast.makeText(mActivity, "没有更多数据", 0).show();
						}
					} else {// 当前没有数据
						// pageIndex is 1 only before any non-empty page has arrived, so only then
						// is the empty layout shown instead of the list.
						if (pageIndex == 1) {
							emptyLayout.setVisibility(View.VISIBLE);
							friendList.setVisibility(View.GONE);
						} else {
							friendList.stopLoadMore();
						}
					}
				} else {
					// Loads with a progress dialog report the code and message. A silent refresh
					// shows the empty layout instead.
					if (showProgress) {
						CommonUtils.showErrorMessage(mActivity, result,
								response.msg);
					} else {
						emptyLayout.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * If isAllSelected, every loaded row, including newly appended ones, is marked and the count
	 * becomes the row count. Otherwise, in select mode, only the displayed count is reset to 0;
	 * the checked states are left as they are.
	 */
	private void updateSelectCount() {
		if (isAllSelected) {
			if (dataList != null && adapter != null) {
				for (int i = 0; i < dataList.size(); i++) {
					adapter.getCheckedStates().put(i, false);
				}
				selectedCount = dataList.size();
				refreshAdapter();
				selectCountView.setText((Html
						.fromHtml("<font color='#FFFFFf'>总数: </font>"
								+ totalCount + "人"
								+ "<br/><font color='#ffffff'>已选: </font>"
								+ selectedCount + "人")));
			}
		} else {
			if (isSelectMode) {
				selectedCount = 0;
				selectCountView.setText((Html
						.fromHtml("<font color='#FFFFFf'>总数: </font>"
								+ totalCount + "人"
								+ "<br/><font color='#ffffff'>已选: </font>"
								+ selectedCount + "人")));
			}
		}
	}

	/**
	 * message keeps the tag passed to sendReward, and fragment points at the enclosing instance.
	 */
	class RewardTask extends AsyncTask<String, String, ServerReturn<Object>> {
		String message;
		final MykzsubFragment3 fragment = MykzsubFragment3.this;

		@Override
		protected ServerReturn<Object> doInBackground(String... params) {

			return requestReward(params);
		}

		protected ServerReturn<Object> requestReward(String... params) {
			ServerReturn<Object> result = new ServerReturn<Object>();
			try {
				message = params[1];
				JSONObject json = ShopApi.rewardFans(
						params[0], params[1]);
				result.code = json.optString("code");
				result.msg = json.optString("msg");
			} catch (Exception e) {
				// Same fallback codes as the list load: "408" for a timeout and "999" for any
				// other exception.
				if (e instanceof TimeoutException) {
					result.code = "408";
				} else {
					result.code = "999";
				}
			}
			return result;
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
			progressDialog = new ProgressDialog(MykzsubFragment3.this
					.getActivity());
			progressDialog.setMessage("正在打赏中....");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(ServerReturn<Object> result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			try {
				// "000" toasts the server message. "315" opens a confirm/cancel dialog whose two
				// listeners receive this task and the dialog. Every other code goes to
				// showErrorMessage.
				if ("000".equals(result.code)) {
					CommonUtils.showToastMessage(mActivity, result.msg);
				} else if ("315".equals(result.code)) {
					// 显示带确定和取消的对话框
					final AlertDialog dialog = new AlertDialog.Builder(
							getActivity()).create();
					// The dialog is shown first so its window exists before the custom layout is
					// set and searched for views.
					dialog.show();
					Window window = dialog.getWindow();
					window.setWindowAnimations(R.style.dialogStyle);
					window.setContentView(R.layout.alertdialog_my1);
					final TextView contentView = (TextView) window
							.findViewById(R.id.content);
					contentView.setText(result.msg);
					LinearLayout ll_1 = (LinearLayout) window
							.findViewById(R.id.ll_sure);
					LinearLayout ll_2 = (LinearLayout) window
							.findViewById(R.id.ll_cancel);
					ll_1.setOnClickListener(new Mykzsub3ConfirmClickListener(this, dialog));
					ll_2.setOnClickListener(new Mykzsub3CancelClickListener(this, dialog));

				} else {
					CommonUtils.showErrorMessage(mActivity, result.code,
							result.msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					CommonUtils.showErrorMessage(mActivity, result.code,
							result.msg);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} finally {
				// Whatever the outcome, the input box and keyboard are hidden afterwards.
				setInputMode(0, null);
			}
		}

	}

	/**
	 * Posts the typed text to ShopApi.sendBroadcast and reports the server's code and message.
	 */
	private class GroupSendTask extends
			AsyncTask<String, String, ServerReturn<Object>> {

		@Override
		protected ServerReturn<Object> doInBackground(String... params) {
			return requestGroupSend(params);
		}

		protected ServerReturn<Object> requestGroupSend(String... params) {
			ServerReturn<Object> result = new ServerReturn<Object>();
			try {
				JSONObject json = ShopApi.sendBroadcast(params[0]);
				result.code = json.optString("code");
				result.msg = json.optString("msg");
			} catch (Exception e) {
				if (e instanceof TimeoutException) {
					result.code = "408";
				} else {
					result.code = "999";
				}
			}
			return result;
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
			progressDialog = new ProgressDialog(MykzsubFragment3.this
					.getActivity());
			progressDialog.setMessage("正在群发中....");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(ServerReturn<Object> result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			try {
				// A "000" code shows the server message as a toast; any other code, including the
				// "408" and "999" fallbacks, goes to showErrorMessage.
				if ("000".equals(result.code)) {
					CommonUtils.showToastMessage(mActivity, result.msg);
				} else {
					CommonUtils.showErrorMessage(mActivity, result.code,
							result.msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					CommonUtils.showErrorMessage(mActivity, result.code,
							result.msg);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			} finally {
				// Runs after success, error and exception alike, so the input row is hidden in
				// every outcome.
				setInputMode(0, null);
			}
		}

	}
}
