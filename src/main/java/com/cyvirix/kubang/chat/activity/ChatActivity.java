/*
 * Runs a chat screen for one conversation id on the chat SDK. It reads the peer id from the
 * launching intent and logs in first if needed. It then loads the cached profile and avatars,
 * binds the stored conversation to the message list and registers receivers for new messages and
 * acknowledgements. Text and pictures are added to the conversation locally, handed to the SDK
 * with one shared send callback, and the list is refreshed and scrolled to the end. Older history
 * is paged in from the database twenty messages at a time. The bottom bar switches between
 * keyboard, emoji pages and an extra-actions panel, and onDestroy unregisters the receivers and
 * cancels the background tasks.
 */
package com.cyvirix.kubang.chat.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EasyUtils;
import com.easemob.util.NetUtils;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.BaseActivity;
import com.cyvirix.kzhuobusiness.activities.MainActivity;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUser;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUserCache;
import com.cyvirix.kzhuobusiness.chat.ui.ChatMessageAdapter;
import com.cyvirix.kzhuobusiness.chat.ui.ExpressionGridAdapter;
import com.cyvirix.kzhuobusiness.chat.ui.ExpressionPagerAdapter;
import com.cyvirix.kzhuobusiness.chat.utils.ChatManager;
import com.cyvirix.kzhuobusiness.chat.utils.ChatUtils;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.MetaDataUtils;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.StorageUtils;
import com.cyvirix.kzhuobusiness.views.MyGridView;
import com.cyvirix.kzhuobusiness.views.PasteEditText;
import com.cyvirix.kubang.views.XListHeaderNormal;
import com.cyvirix.kzhuobusiness.views.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity itself is the list's pull listener, the input's text watcher and the click handler,
 * so initView wires those views straight to this instance.
 */
public class ChatActivity extends BaseActivity implements
		DialogInterface.OnDismissListener, TextWatcher, View.OnClickListener,
		XListView.XListViewListener {
	
	/**
	 * Used both as the PendingIntent request code and as the notification id in notifyNewMessage.
	 */
	private final static int notifiId =11;
	/**
	 * Passed to the picture picker and the camera, then matched in onActivityResult to pick the
	 * file source.
	 */
	public static final int REQUEST_TAKEPHOTO = 0xff03, REQUEST_CHOOSEPIC = 0xff04;

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final String COPY_IMAGE = "EASEMOBIMG";
	/**
	 * Set when the camera is launched and read back for REQUEST_TAKEPHOTO; stays null if no camera
	 * launch produced a file.
	 */
	private File photoFile;
	private View buttonSend;
	ImageView btnEmoji;
	private View buttonMore;

	/**
	 * Assigned only in setUpView, so every method that touches it assumes init has already run.
	 */
	private EMConversation conversation;
	private NotificationManager notificationManager;
	private PowerManager.WakeLock wakeLock;

	private final int what_msgRefres = 0xff01;
	private final int what_msgProgress = 0xff02;
	/**
	 * Set in setUpView and cleared in onDestroy, so it stays null while auto-login is still
	 * pending.
	 */
	public static ChatActivity activityInstance = null;
	
	private XListView listView;
	TextView mTitleView;
	PasteEditText mEditTextContent;
	TextView mZiliaoView;
	private int chatType;

	public String playMsgId;
	Handler handler;

	private List<String> reslist;
	private boolean isGreatReward;
	
	LinearLayout btnContainer;
	ViewPager expressionViewpager;

	ChatUser mFriendUserInfo;
	
	/**
	 * Page size for database history loads; a page shorter than this means the stored history is
	 * exhausted.
	 */
	private final int pagesize = 20;
	/**
	 * Once cleared, further pulls on the list only stop the header animation and load nothing.
	 */
	private boolean haveMoreData = true;
	private MessageReceiver receiver;
	String hxUserId;

	Bitmap friendAvatar = null;
	Bitmap ownAvatar = null;

	private InputMethodManager manager;
	ChatMessageAdapter adapter;
	
	private AsyncTask<String, String, Boolean>mloadInfoTask;
	private AsyncTask<String, String, ServerReturn<JSONObject>> rewardTask;
	
	/**
	 * The receivers and callback are built as field initialisers so they exist before setUpView
	 * registers them; onDestroy nulls them after unregistering.
	 */
	private BroadcastReceiver ackMessageReceiver = new AckMessageReceiver(this);
	private BroadcastReceiver deliveryAckMessageReceiver = new DeliveryAckReceiver(this);
	private EMCallBack messageCallBack = new MessageSendCallback(this);

    /**
     * The "userId" extra is required: onCreate finishes at once when it is missing.
     */
    public static Intent getLaunchIntent(Context context , String hxUserId){
    	Intent intent = new Intent(context, ChatActivity.class);
    	intent.putExtra("userId", hxUserId);
    	return intent;
    }

    /**
     * Also carries the "isGreatReward" flag, which onCreate reads with a default of false.
     */
    public static Intent getLaunchIntent(Context context , String hxUserId , boolean isGreatReward){
    	Intent intent = new Intent(context, ChatActivity.class);
    	intent.putExtra("userId", hxUserId);
    	intent.putExtra("isGreatReward", isGreatReward);
    	return intent;
    }

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		try {
			setContentView(R.layout.activity_chat);
			
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			initView();
			PageTracker.onPageStart("page_ChatActivity");
			hxUserId = getIntent().getStringExtra("userId");
			isGreatReward  = getIntent().getBooleanExtra("isGreatReward", false);
			
			// Without a peer id there is no conversation to open, so the screen closes.
			if (hxUserId == null) {
				finish();
			} else {
				if(isGreatReward){

				}
				// 未登录时先自动登录，登录成功后再初始化
				if (!ChatManager.getInstance().isLoggedIn()) {
					// When auto-login is needed, init runs later on the UI thread from
					// ChatCallback.onSuccess; on failure only a toast appears and the screen stays
					// uninitialised.
					if (ChatManager.getInstance().autoLogin(this, new ChatCallback(this))) {
					}
				} else {
					init();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: initNameAndAvatar must run before setUpView because setUpView reads
	 * mFriendUserInfo.type to choose the group layout. The SDK is told the app is ready only after
	 * the receivers are registered. Each failure is printed and leaves the screen partly set up.
	 */
	final void init() {
		try {
			initNameAndAvatar();
			setUpView();
			initHandler();
			EMChat.getInstance().setAppInited();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化view
	 */
	protected void initView() {
		listView = (XListView) findViewById(R.id.lists);
		listView.setHeaderView(new XListHeaderNormal(this), 150);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		mEditTextContent = (PasteEditText) findViewById(R.id.et_sendmessage);
		mEditTextContent.addTextChangedListener(this);
		buttonSend = findViewById(R.id.btn_send);
		mTitleView = (TextView) findViewById(R.id.name);
		mTitleView.setText(hxUserId);
		expressionViewpager = (ViewPager) findViewById(R.id.chat_emojipager);
		btnContainer = (LinearLayout) findViewById(R.id.chat_morecontainer);
		btnEmoji = (ImageView) findViewById(R.id.iv_emoticons_normal);
		mZiliaoView = (TextView) findViewById(R.id.chat_ziliao);
		mZiliaoView.setOnClickListener(this);

		buttonMore = findViewById(R.id.chat_btnmore);
		findViewById(R.id.chat_back).setOnClickListener(this);
		findViewById(R.id.chat_sendimage).setOnClickListener(this);
		findViewById(R.id.chat_takephoto).setOnClickListener(this);
		final View froot = findViewById(R.id.chat_givebonus); 
		froot.setOnClickListener(this);
		froot.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener( this, froot));
	}

	/**
	 * 设置adapter
	 */
	private void setUpView() {
		// Published here rather than in onCreate, so it is non-null only for a screen that
		// finished init.
		activityInstance = this;
		btnEmoji.setOnClickListener(this);
		
		manager = (InputMethodManager) this .getSystemService(INPUT_METHOD_SERVICE );
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here but only released in onPause, and only when it is held.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

		// Neither getLaunchIntent sets "chatType", so launches through them always chat as single.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);

		conversation = EMChatManager.getInstance().getConversation(hxUserId);
		conversation.resetUnreadMsgCount();
		// When only one message is in memory, up to pagesize earlier messages are loaded from the
		// database before it. For example, one message in memory gives up to 21 rows when the list
		// opens.
		if (conversation.getMsgCount() == 1) {
			conversation.loadMoreMsgFromDB(conversation.getMessage(0).getMsgId(), pagesize);
		}

		boolean isgroup = false;
		// type 2 marks a group here; groups get no input bar and no emoji pages.
		if (mFriendUserInfo != null && mFriendUserInfo.type == 2) {
			isgroup = true;
		}
		if (isgroup) {
			this.findViewById(R.id.chat_bottomcontainer).setVisibility(View.GONE);
		} else {
			// Names ee_1 to ee_35. Page 1 takes indices 0 to 19 (20 icons) and page 2 takes the
			// remaining 15, and each page also gets a delete key.
			reslist = getExpressionRes(35);
			List<View> views = new ArrayList<View>();
			View gv1 = getGridChildView(1);
			View gv2 = getGridChildView(2);
			views.add(gv1);
			views.add(gv2);
			expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
		}

		adapter = new ChatMessageAdapter(this, conversation);
		listView.setAdapter(adapter);
		// Selects the last row so the newest message is visible on open.
		int count = listView.getCount();
		if (count > 0) {
			listView.setSelection(count - 1);
		}
		listView.setOnTouchListener(new ListTouchListener(this));

		receiver = new MessageReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority 5 together with abortBroadcast in MessageReceiver means lower-priority
		// receivers of this ordered broadcast do not also get the new-message intent.
		intentFilter.setPriority(5);
		registerReceiver(receiver, intentFilter);
		intentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		intentFilter.setPriority(5);
		registerReceiver(ackMessageReceiver, intentFilter);
		intentFilter = new IntentFilter(EMChatManager.getInstance().getDeliveryAckMessageBroadcastAction());
		intentFilter.setPriority(5);
		registerReceiver(deliveryAckMessageReceiver, intentFilter);
	}

	private void initHandler() {
		handler = new UiHandler(this);
	}

	/**
	 * When no cached user is found, the title keeps its earlier text and the profile view is left
	 * untouched. Either avatar bitmap may be null when the cache lacks it.
	 */
	private void initNameAndAvatar() {
		mFriendUserInfo = ChatUserCache.getCachedUser(hxUserId);
		if (mFriendUserInfo != null) {
			if (mFriendUserInfo.nickname != null && mFriendUserInfo.nickname.length() > 0) {
				mTitleView.setText(mFriendUserInfo.nickname);
			}
			if (mFriendUserInfo.avatarUrl != null && mFriendUserInfo.avatarUrl.length() > 0) {
				friendAvatar = BitmapCache.getInstance().get(mFriendUserInfo.avatarUrl);
			}
			mZiliaoView.setVisibility(View.VISIBLE);
		}

		String ownAvatarPath = PrefsStore.getStringOrEmpty(this, "user_icon");
		ownAvatar = BitmapCache.getInstance().get(ownAvatarPath);
		
		// A still-running info task is cancelled first, so only the newest load can update the
		// screen.
		if(mloadInfoTask!=null && mloadInfoTask.getStatus() == AsyncTask.Status.RUNNING){
			mloadInfoTask.cancel(true);
		}
		mloadInfoTask = new LoadInfoTask(this);
		mloadInfoTask.execute("");
		
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.chat_back:
				finish();
				break;
			case R.id.chat_ziliao:
				// The profile view is made visible only when a cached user was found, so
				// mFriendUserInfo is expected to be non-null here; the outer catch absorbs a
				// failure.
				startActivity(PersonalHomePageActivity.getLaunchIntent(this, mFriendUserInfo.userId));
				break;
			case R.id.iv_emoticons_normal:
				// Acts as a toggle: a selected emoji button closes every panel (mode 0), otherwise
				// it opens the emoji pages (mode 1).
				if (btnEmoji.isSelected()) {
					setBottomBarMode(0);
				} else {
					setBottomBarMode(1);
				}
				break;
			case R.id.et_sendmessage:
				listView.setSelection(listView.getCount() - 1);
				setBottomBarMode(3);
				break;
			case R.id.btn_send:
				String s = mEditTextContent.getText().toString();
				// Typed text is sent with msg_type 0.
				sendText(s, 0);
				break;
			case R.id.chat_btnmore:
				// Acts as a toggle for the extra-actions panel (mode 2), like the emoji button.
				if (view.isSelected()) {
					setBottomBarMode(0);
				} else {
					setBottomBarMode(2);
				}
				break;
			case R.id.chat_sendimage:
				MetaDataUtils.choosePicture(this, REQUEST_CHOOSEPIC);
				break;
			case R.id.chat_takephoto:
				photoFile = MetaDataUtils.takePhoto(this, REQUEST_TAKEPHOTO, StorageUtils.sdcardDownloadDir);
				break;
			case R.id.chat_givebonus:
				startReward();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An empty string sends nothing. A msgType below zero omits the "msg_type" attribute. Without
	 * a network connection the message is stored with FAIL status but is still handed to
	 * sendMessage, and the shared callback then handles the outcome.
	 */
	final void sendText(String s, int msgType) {
		if (s.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			if (chatType == CHATTYPE_GROUP) {
				message.setChatType(EMMessage.ChatType.GroupChat);
			}
			TextMessageBody txtBody = new TextMessageBody(s);
			if(msgType>-1){
			message.setAttribute("msg_type", msgType);
			}
			message.addBody(txtBody);
			message.setReceipt(hxUserId);
			if (!NetUtils.hasNetwork(this)) {
				message.status = EMMessage.Status.FAIL;
			}else{
				message.status = EMMessage.Status.CREATE;
			}
			// The message joins the conversation before sending, so the refreshed list shows it at
			// once whatever the send result is.
			conversation.addMessage(message);
			try {
				EMChatManager.getInstance().sendMessage(message, messageCallBack);
			} catch (Exception e) {
				e.printStackTrace();
			}

			adapter.refresh();
			listView.setSelection(listView.getCount() - 1);
			// Clearing the input fires afterTextChanged, which swaps the send button back to the
			// more button.
			mEditTextContent.setText("");
		}
	}

	/**
	 * Pictures are always tagged msg_type 5. There is no network check and no group chat type
	 * here, so they are always sent as single-chat messages.
	 */
	private void sendPicture(final String filePath) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		message.setReceipt(hxUserId);
		ImageMessageBody body = new ImageMessageBody(new File(filePath));
		message.addBody(body);
		message.setAttribute("msg_type", 5);
		conversation.addMessage(message);
		try {
			EMChatManager.getInstance().sendMessage(message, messageCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}

		adapter.refresh();
		listView.setSelection(listView.getCount() - 1);
		mEditTextContent.setText("");
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Pages backwards from the oldest message shown (adapter position 0). A full page of 20 leaves
	 * haveMoreData true; a page of 7 or of 0 clears it. When the load throws (for example, when
	 * the adapter is empty), the method only stops the header.
	 */
	@Override
	public void onLoadMore() {
		try {
			if (haveMoreData) {
				List<EMMessage> messages = null;
				try {
					if (chatType == CHATTYPE_SINGLE)
						messages = conversation.loadMoreMsgFromDB(adapter.getMessage(0).getMsgId(), pagesize);
					else
						messages = conversation.loadMoreGroupMsgFromDB(adapter.getMessage(0).getMsgId(), pagesize);
				} catch (Exception e) {
					listView.stopRefresh();
					return;
				}
				if (messages.size() != 0) {
					adapter.notifyDataSetChanged();
					// The new older rows occupy positions 0 to size-1, so selecting the last of
					// them keeps the previous top message near the view.
					listView.setSelection(messages.size() - 1);
					if (messages.size() != pagesize)
						haveMoreData = false;
					else
						haveMoreData = true;
				} else {
					haveMoreData = false;
				}
			}

			listView.stopRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示表情时拿的布局
	 */
	private View getGridChildView(int i) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		MyGridView gv = (MyGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (i == 1) {
			List<String> list1 = reslist.subList(0, 20);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(reslist.subList(20, reslist.size()));
		}
		list.add("delete_expression");
		final ExpressionGridAdapter expressionAdapter = new ExpressionGridAdapter(this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new ExpressionItemClickListener(this, expressionAdapter));
		return view;
	}

	/**
	 * 表情资源名list
	 */
	private List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x;
			reslist.add(filename);
		}
		return reslist;
	}
	
	@Override
	protected void onDestroy() {
		PageTracker.onPageEnd("page_ChatActivity");
		activityInstance = null;
		// Unregistering a receiver that was never registered throws, which happens when init never
		// ran. The separate try blocks keep that failure from skipping the later cleanup.
		try {
			unregisterReceiver(receiver);
			receiver = null;
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(ackMessageReceiver);
			ackMessageReceiver = null;
			unregisterReceiver(deliveryAckMessageReceiver);
			deliveryAckMessageReceiver = null;
			
			CommonUtils.cancelTasks(true, mloadInfoTask,rewardTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		CommonUtils.cancelTasks(true, mloadInfoTask, rewardTask);
	}
	
	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Aborted first, so no lower-priority receiver handles this message whether or not it
			// belongs to this screen.
			abortBroadcast();
			String from = intent.getStringExtra("from");
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			String talker = null;
			// A group message belongs to the conversation keyed by its recipient (the group); any
			// other message belongs to the one keyed by its sender.
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				talker = message.getTo();
			} else {
				talker = from;
			}
			// Messages for the open conversation refresh the list; messages for any other
			// conversation raise a notification instead.
			if (talker.equals(hxUserId)) {
				adapter.refresh();
				listView.setSelection(listView.getCount() - 1);
			}else{
				notifyNewMessage(message);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is null while auto-login is pending, so the refresh is skipped then.
		if (adapter != null) {
			adapter.refresh();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing a wake lock that is not held throws, hence the isHeld check.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	final void hideKeyboard() {
		// Relies on manager, which is set only in setUpView.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void back(View view) {
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// The first Back press closes an open emoji or extras panel; only a press with both closed
		// leaves the screen.
		if (btnContainer.getVisibility() == View.VISIBLE
				|| expressionViewpager.getVisibility() == View.VISIBLE) {
			btnContainer.setVisibility(View.GONE);
			expressionViewpager.setVisibility(View.GONE);
			btnEmoji.setSelected(false);
		} else {
			super.onBackPressed();
		}
	}	
	
	@Override
	protected void onNewIntent(Intent intent) {
		String mNewUserID = intent.getStringExtra("userId");
		// The same peer keeps this instance. A different peer, or a missing id, finishes it and
		// restarts it with the new intent so that init runs for that peer.
		if (hxUserId.equals(mNewUserID)){
			super.onNewIntent(intent);
		}else {
			this.finish();
			startActivity(intent);
		}
	}	
	
	/**
	 * Modes 0 and 3 close both panels, 1 shows emoji pages and 2 shows the extras panel, and any
	 * other value changes nothing. Modes 1 and 2 hide the keyboard first so that the panel and the
	 * keyboard do not overlap.
	 */
	private void setBottomBarMode(int mode) {
		switch (mode) {
		case 0:
		case 3:
			btnEmoji.setSelected(false);
			buttonMore.setSelected(false);
			btnContainer.setVisibility(View.GONE);
			expressionViewpager.setVisibility(View.GONE);
			break;
		case 1:
			hideKeyboard();
			buttonMore.setSelected(false);
			btnContainer.setVisibility(View.GONE);
			btnEmoji.setSelected(true);
			expressionViewpager.setVisibility(View.VISIBLE);
			break;
		case 2:
			hideKeyboard();
			buttonMore.setSelected(true);
			btnContainer.setVisibility(View.VISIBLE);
			btnEmoji.setSelected(false);
			expressionViewpager.setVisibility(View.GONE);
			break;
		}
	}

	public String getToChatUsername() {
		return hxUserId;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty input shows the more button; any text swaps in an enabled send button.
		if (s == null || s.length() < 1) {
			buttonMore.setVisibility(View.VISIBLE);
			buttonSend.setVisibility(View.GONE);
		} else {
			buttonMore.setVisibility(View.GONE);
			buttonSend.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(s)) {
			buttonSend.setEnabled(true);
		} else {
			buttonSend.setEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			try {
				if (requestCode == REQUEST_CHOOSEPIC) {
					// The picked image's path comes from getFilePath, which can return null.
					sendPicture(getFilePath(data));
				} else if (requestCode == REQUEST_TAKEPHOTO) {
					if (photoFile != null)
						sendPicture(photoFile.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 从返回的Intent中解析图片路径
	 */
	private String getFilePath(Intent intent) throws Exception{
		String imagePath = null;
		if (intent != null && intent.getData() != null) {
			Uri uri = intent.getData();
			String[] pojo = { MediaStore.Images.Media.DATA };
			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(uri, pojo, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
						imagePath = cursor.getString(columnIndex);
					}
				}
				if (imagePath == null)
					imagePath = uri.getPath();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return imagePath;
	}

	//红包
	private void startReward() {
		// Any earlier reward task is cancelled before a new one starts, so at most one runs.
		CommonUtils.cancelTasks(true, rewardTask);
		rewardTask = new RewardTask(this);
		rewardTask.execute("");
	}
	
	/**
	 * Returns early unless the app is in the foreground.
	 */
	protected void notifyNewMessage(EMMessage message) {
		if (!EasyUtils.isAppRunningForeground(this)) {
			return;
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this).setSmallIcon(getApplicationInfo().icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		String ticker = ChatUtils.getMessageDigest(message, this);
		String replaceEE = getResources().getString(R.string.expression);
		
		if (message.getType() == EMMessage.Type.TXT)
			ticker = ticker.replaceAll("\\[.{2,3}\\]", replaceEE);
			mBuilder.setTicker(message.getFrom() + ": " + ticker);
		mBuilder.setTicker(ticker);
		Intent intent = MainActivity.getLaunchIntent(this, 2);
		// These flags make a tap bring MainActivity forward in a new or existing task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, notifiId, intent, PendingIntent.FLAG_ONE_SHOT);
		mBuilder.setContentIntent(pendingIntent);
		Notification notification = mBuilder.build();
		notificationManager.notify(notifiId, notification);
		notificationManager.cancel(notifiId);
	}
}
