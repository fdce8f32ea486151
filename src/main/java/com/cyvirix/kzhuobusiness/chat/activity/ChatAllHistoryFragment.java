/*
 * Shows the chat SDK's conversations that hold messages, sorted by ConversationTimeComparator, and
 * switches between the list and an empty-state layout. initData sets up a handler, a new-message
 * broadcast receiver and, when PrefsStore reports a login, a connection listener; onDestroy
 * removes them. The list is rebuilt in place on resume (after an auto-login attempt), whenever the
 * fragment becomes visible, and when a message arrives for a chat that is not open. In that last
 * case a notification is also posted and the broadcast is aborted. The hidden flag gates both
 * reloading and message handling.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kubang.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.MainActivity;
import com.cyvirix.kzhuobusiness.chat.ui.ConversationListAdapter;
import com.cyvirix.kzhuobusiness.chat.utils.ChatManager;
import com.cyvirix.kzhuobusiness.chat.utils.ChatUtils;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.fragment.BaseFragment;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.views.ListViewCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 显示所有会话记录
 */
public class ChatAllHistoryFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Filled by ViewUtils.inject in initView; null before that.
	 */
	@ViewInject(R.id.conversationhistory_listview)
	ListViewCompat conversationListView;
	@ViewInject(R.id.nodate_layout)
	LinearLayout emptyLayout;
	/**
	 * Built lazily by updateEmptyState the first time the list is non-empty, then reused; it wraps
	 * the conversations list itself, so reloads only need notifyDataSetChanged.
	 */
	private ConversationListAdapter adapter;
	/**
	 * Mirrors onHiddenChanged; while true, the receiver ignores messages and onResume skips the
	 * reload.
	 */
	private boolean hidden;
	private InputMethodManager inputMethodManager;
	/**
	 * Serves as both the PendingIntent request code and the notification id, so each new
	 * notification replaces the one before.
	 */
	private static final int NOTIFICATION_ID = 11;
	/**存放会话**/
	private ArrayList<EMConversation> conversations = new ArrayList<EMConversation>();
	/**
	 * Set in initHandler; receives REFRESH_WHAT 800 ms after a disconnect unless a reconnect
	 * removes it first.
	 */
	private Handler handler;
	private final int REFRESH_WHAT = 65281;
	/**
	 * Stays null until registerReceivers; the null checks there keep a repeated initData from
	 * registering twice.
	 */
	private ChatMessageReceiver messageReceiver;
	private ChatConnectionListener connectionListener;
	
	@Override
	public View initView() {
		// Inflated without a parent; ViewUtils.inject then fills the @ViewInject fields and binds
		// the @OnClick handler from this view.
		View view = View.inflate(mActivity, R.layout.fragment_conversation_history, null);
		ViewUtils.inject(this, view);
		return view;
	}
	
	@Override
	public void initData() {
		super.initData();
		// initHandler must run before registerReceivers, because the connection listener posts to
		// handler as soon as a disconnect is reported.
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		initHandler();
		registerReceivers();
	}
	
	@Override
	public void onDestroy() {
		// The three steps share one try, so an exception in an earlier step skips the later ones;
		// it is discarded and super.onDestroy still runs.
		try {
			getActivity().unregisterReceiver(messageReceiver);
			handler.removeMessages(REFRESH_WHAT);
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
		} catch (Exception e) {
		}

		super.onDestroy();
	}
	
	private void registerReceivers() {
		//注册消息接收器
		if (messageReceiver == null){
			messageReceiver = new ChatMessageReceiver();
			IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
			// Priority places this receiver among others for the same action; onReceive calls
			// abortBroadcast to stop delivery to lower-priority receivers.
			intentFilter.setPriority(3);
			getActivity().registerReceiver(messageReceiver, intentFilter);
		}
		//注册连接状态监听器
		if (connectionListener == null && PrefsStore.isLoggedIn()) {
			connectionListener = new ChatConnectionListener();
			EMChatManager.getInstance().addConnectionListener(connectionListener);
		}
		
		//注册由IM SDK处理的一些事件派送
		EMChat.getInstance().setAppInited();
	}

	/**
	 * The handler is given this fragment and handles the delayed REFRESH_WHAT message posted by
	 * ChatConnectionListener.
	 */
	private void initHandler() {
		handler = new ConnectionStatusHandler(this);
	}

	/**
	 * An empty list shows emptyLayout; otherwise the list is shown. On the first non-empty call
	 * the adapter, delete listener, item click, context menu and sliding touch listener are wired
	 * once.
	 */
	private void updateEmptyState() {
		if (conversations.size() == 0) {
			conversationListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		else {
			conversationListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);

			if (adapter == null) {
				adapter = new ConversationListAdapter(getActivity(),
						1, conversations);

				adapter.setDeleteListener(new ConversationClickListener(this));

				conversationListView.setAdapter(adapter);
				conversationListView.setOnItemClickListener(adapter);
				registerForContextMenu(conversationListView);
				conversationListView.setOnTouchListener(new SlidingViewTouchListener(this));				
			}
		}
	}
	
	/**
	 * 隐藏软键盘
	 */
	final void hideKeyboard() {
		// Hides only when the window is not already in the hidden soft-input state and a view has
		// focus, since that view's window token is required.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 刷新页面
	 */
	public void reloadConversations() {
		// Cleared in place rather than replaced, because the adapter holds this same list object.
		conversations.clear();
		loadConversations(conversations);
		// Visibility is set before notifying, so the adapter exists when the list first turns
		// non-empty.
		updateEmptyState();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Copies each SDK conversation with at least one message into convs and then sorts it; a null
	 * convs does nothing.
	 */
	private void loadConversations(ArrayList<EMConversation> convs) {
		if (convs != null) {
			Map<String, EMConversation> conversationList = EMChatManager.getInstance().getAllConversations();
			for (EMConversation conversation : conversationList.values()) {
				// Conversations with no messages are dropped, so an all-empty SDK map leads to the
				// empty-state layout.
				if (conversation.getAllMessages().size() != 0) {
					convs.add(conversation);
				}
			}

			sortConversations(convs);
		}
	}

	private void sortConversations(List<EMConversation> convs) {
		// Collections.sort is stable, so conversations the comparator treats as equal keep the
		// map's iteration order.
		Collections.sort(convs, new ConversationTimeComparator(this));
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Stored before the reload so the receiver and onResume see the new state; hiding only
		// sets the flag.
		this.hidden = hidden;
		if (!hidden) {
			reloadConversations();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The outer try covers the reload and the SDK's activityResumed call, which runs even
		// while the fragment is hidden.
		try {
			if (!hidden) {
				//自动登录
				try {
					ChatManager manager = ChatManager.getInstance();
					// Auto-login runs while the chat account is not logged in. A failure is logged
					// and the list still reloads.
					if (!manager.isLoggedIn()) {
						manager.autoLogin(getActivity(), new LoginCallback(this));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				reloadConversations();
			}
			
			//Set correct app state
			EMChatManager.getInstance().activityResumed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}
	
	/**
	 * 接收消息
	 */
	private class ChatMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				if (hidden) {
					return;
				}
				
				// The sender and message id come from the broadcast extras; the message itself is
				// looked up in the SDK by that id.
				String messageFrom = intent.getStringExtra("from");
				String messageId = intent.getStringExtra("msgid");
				EMMessage message = EMChatManager.getInstance().getMessage(messageId);
				//判断当前聊天窗口是否已经打开，是否接收屏蔽当前接收到的消息
	
				boolean showNotification = (ChatActivity.activityInstance == null);
				// For a group message, the open chat's target is compared with the recipient (the
				// group); otherwise it is compared with the sender. For example, with a chat open
				// to "a", a message from "b" notifies, while one from "a" does not.
				if (ChatActivity.activityInstance != null) {
					if (message.getChatType() == EMMessage.ChatType.GroupChat) {
						showNotification = !message.getTo().equals(ChatActivity.activityInstance.getToChatUsername());
					} else {
						showNotification = !messageFrom.equals(ChatActivity.activityInstance.getToChatUsername());
					}
				}
	
				// A message for the open chat returns without aborting, so later receivers still
				// get the broadcast.
				if (!showNotification) {
					return;
				} else {
					abortBroadcast();
				}
				// The notification is posted and the list is reloaded only after the broadcast is
				// consumed here.
				showNotification(message);
	
				reloadConversations();
			}catch(Exception e){
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * 连接监听
	 */
	private class ChatConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
			// A reconnect removes every pending REFRESH_WHAT message, including those queued by
			// repeated disconnects.
			handler.removeMessages(REFRESH_WHAT);
		}

		@Override
		public void onDisconnected(int error) {
			// Each disconnect queues another delayed message.
			handler.sendEmptyMessageDelayed(REFRESH_WHAT, 800);
		}
	}
	
	protected void showNotification(EMMessage message) {
		// Nothing is posted unless EasyUtils reports the app in the foreground.
		if (EasyUtils.isAppRunningForeground(getActivity())) {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity())
					.setSmallIcon(getActivity().getApplicationInfo().icon)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true);

			String messageDigest = ChatUtils.getMessageDigest(message, getActivity());

			String ticker = messageDigest;
			String expressionString = getResources().getString(R.string.expression);

			if (message.getType() == EMMessage.Type.TXT) {
				// Only text messages are rewritten: any bracketed run of 2 to 3 characters, such
				// as "hi[ab]", becomes "hi" followed by the expression string.
				ticker = ticker.replaceAll("\\[.{2,3}\\]", expressionString);
			}

			// The next setTicker call overrides this one, so the ticker shown is the digest alone.
			mBuilder.setTicker(message.getFrom() + ": " + ticker);
			mBuilder.setTicker(ticker);

			// 设置通知点击后的跳转
			Intent intent = MainActivity.getLaunchIntent(getActivity(), 2);
			// CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and drops the activities
			// above it; NEW_TASK lets the intent start from a notification.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |  
					Intent.FLAG_ACTIVITY_SINGLE_TOP |
					Intent.FLAG_ACTIVITY_NEW_TASK);

			// FLAG_ONE_SHOT lets this PendingIntent be sent once.
			PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(),
					NOTIFICATION_ID, intent, PendingIntent.FLAG_ONE_SHOT);
			mBuilder.setContentIntent(pendingIntent);
			Notification notification = mBuilder.build();
			NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);	
			notificationManager.notify(NOTIFICATION_ID, notification);	
			// cancel with the same id removes the notification right after notify posts it.
			notificationManager.cancel(NOTIFICATION_ID);

		}
	}

	/**
	 * Bound by ViewUtils.inject. A tap on the empty-state image opens AddConversationActivity only
	 * when the network is available, and otherwise does nothing.
	 */
	@Override
	@OnClick(R.id.iv_nodata)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_nodata:
			if(CommonUtils.isNetworkAvailable(getActivity())){
				Intent addtents = new Intent(getActivity(),AddConversationActivity.class);
				getActivity().startActivity(addtents);
			}
			break;
		default:
			break;
		}
	}
	
}
