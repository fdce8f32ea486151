/*
 * Runs one single or group chat screen over the Easemob SDK. onCreate reads hxId, chatType and
 * role from the intent and builds the views, then either calls init or first starts auto-login.
 * init picks the conversation, preloads messages from the local database, and wires the adapter,
 * listeners, receiver and handler; for a group it also reports going online. Each outgoing text,
 * voice, image, video or menu-command message is built as an EMMessage, added to the conversation
 * and sent through the shared messageCallBack, and the adapter is refreshed to show it. Bottom
 * panels are switched through setBottomBarMode, and each AsyncTask field is cancelled before it is
 * replaced and again in onDestroy.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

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
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.SlidingMenu.SlidingMenu;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.EasyUtils;
import com.easemob.util.NetUtils;
import com.easemob.util.VoiceRecorder;
import com.selectimage.MultiImageSelectorActivity;
import com.cyvirix.group.activity.BaseActivity;
import com.cyvirix.group.activity.GroupInfoActivity;
import com.cyvirix.group.activity.GroupOnlineFragment;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupInfoStore;
import com.cyvirix.group.model.GroupMember;
import com.cyvirix.group.model.GroupMemberEvent;
import com.cyvirix.group.model.GroupRewardEvent;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kubang.model.ChatMenuAction;
import com.cyvirix.kubang.model.ChatMenuItem;
import com.cyvirix.kubang.data.redtip.GroupRedTipType;
import com.cyvirix.kubang.views.XListHeaderNormal;
import com.cyvirix.kzhuobusiness.views.XListView;
import com.cyvirix.kzhuobusiness.views.XListView.XListViewListener;
import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.adapter.ChatMenuAdapter;
import com.cyvirix.kzhuobusiness.model.response.ApiResult;
import com.cyvirix.kzhuobusiness.chat.ui.ChatConstants.MessageType;
import com.cyvirix.kzhuobusiness.chat.ui.ChatMessageAdapter;
import com.cyvirix.kzhuobusiness.chat.ui.CustomView;
import com.cyvirix.kzhuobusiness.chat.ui.CustomView.DashangListener;
import com.cyvirix.kzhuobusiness.chat.ui.MessageRefreshEvent;
import com.cyvirix.kzhuobusiness.chat.ui.VoicePlayClickListener;
import com.cyvirix.kzhuobusiness.chat.model.FriendCache;
import com.cyvirix.kzhuobusiness.chat.model.HxUserInfo;
import com.cyvirix.kzhuobusiness.chat.utils.ChatAtUtils;
import com.cyvirix.kzhuobusiness.chat.utils.ChatFileUtils;
import com.cyvirix.kzhuobusiness.chat.utils.ChatManager;
import com.cyvirix.kzhuobusiness.chat.utils.ChatUtils;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.utils.DensityUtils;
import com.cyvirix.kzhuobusiness.activities.MainActivity;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.kzhuobusiness.utils.UserSession;
import com.cyvirix.kzhuobusiness.views.MyGridView;
import com.cyvirix.kzhuobusiness.views.SmoneyDialog;
import com.cyvirix.weibo.view.EmojiPanel;
import com.cyvirix.weibo.view.WeiboEditText;
import com.cyvirix.weibo.view.WeiboEditText.Mode;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class ChatActivity extends BaseActivity implements DialogInterface.OnDismissListener, TextWatcher, OnClickListener, XListViewListener, DashangListener
{
	/**
	 * Public key, not read anywhere in this class.
	 */
	public static final String COPY_IMAGE = "EASEMOBIMG";
	/**
	 * Request code for a single picked picture; onActivityResult resolves the returned content Uri
	 * to a file path through getFilePath.
	 */
	public static final int REQUEST_CHOOSEPIC = 0xff04;
	/**
	 * Request code for a camera shot; on success the picture is sent from photoFile, which must
	 * already be set when the result arrives.
	 */
	public static final int REQUEST_TAKEPHOTO = 0xff03;
	/**
	 * Request code for the multi-image selector; each returned path is sent as its own image
	 * message.
	 */
	private static final int REQUEST_IMAGE = 0xff05;
	private static final int REQUEST_VIDEO = 0xff06;
	/**
	 * Used as both the PendingIntent request code and the notification id in notifyNewMessage, so
	 * each new notification replaces the previous one.
	 */
	private static final int notifiId = 11;
	/**
	 * Message codes for the handlers; only what_heartBeat is posted and removed in this class, on
	 * heartBeatHander.
	 */
	private final int what_msgRefres = 0x0ff01, what_msgProgress = 0x0ff02, what_heartBeat = 0xf03, what_msg_fail = 0xf04;
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final String ACTION_REFRESHNAME = "chat_refreshname";
	/**
	 * Last list of paths returned by the image selector, kept after the result is handled.
	 */
	private ArrayList<String> mSelectPath;

	/**
	 * Full-screen popup shown while the talk button is held; it is built on first use and then
	 * reused.
	 */
	private PopupWindow popupWindow;

	public String playMsgId;
	private String ownUserName;
	private File photoFile;
	private NotificationManager notificationManager;
	/**
	 * Set to the current time in onResume; nothing in this class reads it.
	 */
	long resultTime;

	/**
	 * Time recording started, set on ACTION_DOWN of the talk button.
	 */
	long startTime;

	private WeiboEditText mEditTextContent;

	private EmojiPanel emojiHolder;

	LinearLayout emoji_container;
	/**
	 * Defaults to single chat; onCreate and onNewIntent overwrite it only when the intent carries
	 * a ChatType under "chatType".
	 */
	EMMessage.ChatType chatType = EMMessage.ChatType.Chat;
	/**
	 * Defaults to VISITOR unless the intent carries a GroupRole under "role"; it is passed to the
	 * adapter and the online-member fragment, and it gates the blacklist action and the top red
	 * tip.
	 */
	GroupRole groupRole = GroupRole.VISITOR;
	private View buttonSend;
	/**
	 * Static handle to the live screen, set in setUpViewStatus and cleared in onDestroy; it stays
	 * null while auto-login is still pending.
	 */
	public static ChatActivity activityInstance = null;
	/**
	 * Peer or group id used as the conversation key, the message receipt and the id sent to group
	 * and server tasks.
	 */
	String hxId;
	XListView listView;
	private View recording_container;
	TextView recording_deadline;
	private TextView recording_hint;
	ImageView micImage;
	private TextView buttonPressToSpeak;
	LinearLayout btnContainer;
	MyGridView chatnewMenu;
	private VoiceRecorder voiceRecorder;

	ImageView btnEmoji;
	private ImageView btnRecord;
	/**
	 * Seven recording frames loaded in initView, indexed by code outside this class.
	 */
	Drawable[] micImages;

	ChatMessageAdapter adapter;
	View buttonMore;

	TextView mTitleView, mZiliaoView, mGroupUnreadTipV;
	TextView onlineNumV;
	TextView attentionV;
	CustomView dashangview;

	HxUserInfo mFriendUserInfo;
	GroupInfo mGroupInfo;
	/**
	 * Number of messages fetched per pull-to-refresh page; it also pads the first load in init.
	 */
	private final int pagesize = 30;
	private final int maxVisitorNum = 50;
	/**
	 * Cleared when a database page comes back shorter than pagesize, after which pull-to-refresh
	 * only stops the header.
	 */
	boolean haveMoreData = true;
	EMConversation conversation;

	Bitmap friendAvatar = null, ownAvatar = null;
	/**
	 * Upper limit compared with the length returned by stopRecoding; longer recordings are not
	 * sent.
	 */
	int MAX_VOICE_LENGTH = 60;
	/**
	 * Reset on each ACTION_DOWN; while true, ACTION_UP skips onActionUpOrTimeOut, so a recording
	 * that was already finished elsewhere is not sent twice.
	 */
	boolean hasAutoSendVoice = false;
	/**
	 * Unread count taken when init runs, before the adapter marks anything read; it sizes the
	 * first database load and the unread tip.
	 */
	private int unRead;
	private LinearLayout bar_bottom;
	Handler handler;
	private View gInContainerV;
	private ImageView gInAvatarV;
	private TextView gInTextV;
	private AnimationSet animationOneIn;
	/**
	 * The local hint message is added only while this is true; addXiaokaiMsg clears it after use
	 * or when it was already shown today.
	 */
	boolean showXiaoKaiMsg = false;
	private AsyncTask<String, Integer, List<EMMessage>> loadMsgTask;
	String xiaokai_talk;
	GroupOnlineFragment groupOnlineFragment;

	/**
	 * Set when a group or room conversation is empty at start, so messages come from the server
	 * and the local hint message is not added.
	 */
	private boolean loadMsgFromNet = false;
	Handler heartBeatHander;
	private PowerManager.WakeLock wakeLock;

	/**
	 * Builds the intent for a one-to-one chat; the "chatType" and "hxId" extras are the keys
	 * onCreate reads back.
	 */
	public static Intent getLaunchIntent(Context context, String hxId) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("chatType", EMMessage.ChatType.Chat);
		intent.putExtra("hxId", hxId);
		return intent;
	}

	/**
	 * Builds the intent for a group chat, also passing the caller's role so that management
	 * actions and labels can be chosen before group info loads.
	 */
	public static Intent getGroupLaunchIntent(Context context, String hxId, GroupRole role) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("chatType", EMMessage.ChatType.GroupChat);
		intent.putExtra("role", role);
		intent.putExtra("hxId", hxId);
		return intent;
	}

	private ChatMenuAdapter                mAdapter;
	/**
	 * True only when a server menu list was delivered; it makes the more button open the dynamic
	 * grid instead of the fixed button row.
	 */
	private boolean                        canshowdefalutchatmenu = false;
	private AsyncTask<String, String, Boolean> mloadInfoTask;
	private AsyncTask<String, ApiResult<Object>, Integer>	goInGroupTask;

	/**
	 * Item list of the server menu, taken from chatdyMenu.otherData.
	 */
	private List<ChatMenuItem> date = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_groupchat);
		try {
			// Translucent format is requested before any view is drawn; a failure is only logged
			// and the screen goes on.
			getWindow().setFormat(PixelFormat.TRANSLUCENT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Registers for the onEventMainThread methods; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			hxId = getIntent().getStringExtra("hxId");
			Serializable s = getIntent().getSerializableExtra("chatType");
			if (s != null && s instanceof ChatType) {
				this.chatType = (ChatType) s;
			}
			Serializable role = getIntent().getSerializableExtra("role");
			if (role != null && role instanceof GroupRole) {
				this.groupRole = (GroupRole) role;
			}
			// Views are built before the hxId check because initView also wires the edit text mode
			// and the sliding menu, which depend on chatType.
			initView();
			// Without a target id there is nothing to open, so the screen finishes.
			if (hxId == null) {
				finish();
			} else if (!ChatManager.getInstance().isLoggedIn()) {
				// When not logged in, init is not called here; the login runs with a
				// ConnectCallback holding this activity, and the progress dialog is shown only if
				// autoLogin returns true.
				if (ChatManager.getInstance().autoLogin(this, new ConnectCallback(this)))
					showProgressDialog("连接服务器中", null);
			} else {
				init();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after initView, because it uses listView and passes the conversation to the adapter
	 * in setUpViewStatus.
	 */
	final void init() {
		try {
			// The conversation type follows chatType; chat rooms keep their own type instead of
			// being treated as groups.
			EMConversationType cType = EMConversation.EMConversationType.Chat;
			if (chatType == ChatType.GroupChat) {
				cType = EMConversationType.GroupChat;
			} else if (chatType == ChatType.ChatRoom) {
				cType = EMConversationType.ChatRoom;
			}
			conversation = EMChatManager.getInstance().getConversationByType(hxId, cType);
			String lastMsgId = null;
			if (conversation.getLastMessage() != null) {
				lastMsgId = conversation.getLastMessage().getMsgId();
			}
			unRead = conversation.getUnreadMsgCount();
			// A database load runs only when fewer messages are in memory than are unread, or at
			// most one is. For example, 5 unread with 1 in memory loads 35 more before the newest
			// id, so every unread message plus a page of history is available.
			if (conversation.getMsgCount() < unRead || conversation.getMsgCount() <= 1) {
				if (chatType == ChatType.Chat) {
					conversation.loadMoreMsgFromDB(lastMsgId, unRead + pagesize);
				} else {
					conversation.loadMoreGroupMsgFromDB(lastMsgId, unRead + pagesize);
				}
			}
			// The global layout listener receives the activity, so it can act once the list has
			// its size.
			listView.getViewTreeObserver().addOnGlobalLayoutListener(new ChatLayoutListener(this));
			// An empty group or room conversation has no local history, so the first page comes
			// from the server and loadMsgFromNet suppresses the local hint message.
			if (conversation.getMsgCount() == 0 && chatType != EMMessage.ChatType.Chat) {
				loadMsgFromNet = true;
				startLoadmsgFromServer();
			}
			// Own user name, used as the encoded "nick" attribute on every outgoing message.
			ownUserName = UserSession.getString(this, UserSession.KEY_USERNAME);
			initPersonOrGroupInfo();
			setUpViewStatus();
			initHandler();
			EMChat.getInstance().setAppInited();

			// Only groups report online status; onDestroy sends the matching offline call.
			if (chatType == EMMessage.ChatType.GroupChat) {
				setGroupOnlineStatus(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses between the server-built menu grid and the fixed button row, based on chatdyMenu;
	 * code "000" with a non-null list selects the grid.
	 */
	final void initchatmenu() {
		try {
			if (chatdyMenu != null && chatdyMenu.code.equals("000")) {
				date = chatdyMenu.otherData;
				if (date != null) {
					chatnewMenu.setVisibility(View.VISIBLE);
					btnContainer.setVisibility(View.GONE);
					canshowdefalutchatmenu = true;
					mAdapter = new ChatMenuAdapter(ChatActivity.this, (ArrayList<ChatMenuItem>) date);
					mAdapter.setOnItemClickListener(this);
					if (date == null || date.size() == 0) {
						chatnewMenu.setVisibility(View.GONE);
					} else {
						// The grid is at most four columns wide; for example, three items give
						// three columns and seven items give four columns over two rows.
						if (date.size() < 4) {
							chatnewMenu.setNumColumns(date.size());
						} else {
							chatnewMenu.setNumColumns(4);
						}
					}
					chatnewMenu.setAdapter(mAdapter);
				} else {
					chatnewMenu.setVisibility(View.GONE);
					btnContainer.setVisibility(View.VISIBLE);
					canshowdefalutchatmenu = false;
				}
			} else {
				chatnewMenu.setVisibility(View.GONE);
				btnContainer.setVisibility(View.VISIBLE);
				canshowdefalutchatmenu = false;
			}
			// Mode 3 hides every panel and clears every button's selected state, so the newly
			// chosen container is not left open.
			setBottomBarMode(3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Group and room conversations only: shows a tip over the list either for a large unread count
	 * or for a message that mentions the user and is scrolled out of view; the mention text
	 * overwrites the unread text when both apply.
	 */
	final void initGroupMsgTip() {
		if (chatType != EMMessage.ChatType.Chat) {
			mGroupUnreadTipV.setVisibility(View.GONE);
			// The unread tip appears only above 14 unread messages.
			if (unRead > 14) {
				// Target position of the first unread message, clamped into the list. For example,
				// 20 unread of 50 messages gives 30; 60 unread of 50 gives max(0, -10) = 0.
				int p = Math.max(0, conversation.getMsgCount() - unRead);
				p = Math.min(conversation.getMsgCount() - 1, p);
				mGroupUnreadTipV.setTag(R.id.msgunread_position, p);
				mGroupUnreadTipV.setVisibility(View.VISIBLE);
				mGroupUnreadTipV.setText(unRead + "条新消息");
			}

			EMMessage msg = null;
			// The stored id of the latest message that mentions the user; it is looked up only
			// when it is not empty.
			String at = ChatAtUtils.getAtMsgId(hxId);
			if (!TextUtils.isEmpty(at)) {
				msg = conversation.getMessage(at);
			}
			if (msg != null) {
				int position = conversation.getMessagePosition(msg);
				// The mention tip is shown only when that message lies above the first visible
				// row.
				if (position < listView.getFirstVisiblePosition()) {
					// The sender label prefers the message's own "nick" attribute, then the cached
					// friend nickname, then a generic text.
					String nick = msg.getStringAttribute("nick", null);
					if (!TextUtils.isEmpty(nick)) {
						mGroupUnreadTipV.setText(nick + "@了你");
					} else {
						HxUserInfo friend = FriendCache.getUserInfo(msg.getFrom(), null);
						if (friend != null && !TextUtils.isEmpty(friend.userNickName)) {
							mGroupUnreadTipV.setText(friend.userNickName + "@了你");
						} else {
							mGroupUnreadTipV.setText("有人@了你");
						}
					}
					mGroupUnreadTipV.setTag(R.id.msgat_position, position);
					mGroupUnreadTipV.setVisibility(View.VISIBLE);
				}
			}

			// The click and scroll listeners are attached only when a tip is shown; with no
			// mention, the unread position is used, and with no unread position the mention
			// position stands in for it.
			if (mGroupUnreadTipV.getVisibility() == View.VISIBLE) {
				mGroupUnreadTipV.setOnClickListener(new GroupUnreadClickListener(this));
				Object pa = mGroupUnreadTipV.getTag(R.id.msgat_position);
				int atposition = pa != null ? (Integer) pa : 0;

				Object picnt = mGroupUnreadTipV.getTag(R.id.msgunread_position);
				int unreadposition = picnt != null ? (Integer) picnt : atposition;

				listView.setOnScrollListener(new GroupScrollListener(this, atposition, unreadposition));
			}

		}
	}

	/**
	 * Inserts one local, already-successful received text message into the conversation, at most
	 * once per day.
	 */
	final void addXiaokaiMsg() {

		// Both times are divided by the length of one day, so the check is true when the stored
		// time falls on the same day as now, counted from the epoch in UTC. A stored value of 0
		// lies on day 0 and never matches today.
		if (UserSession.getLong(this, "first_into_offical_group_timestamp", 0L)
				/ TimeUnit.DAYS.toMillis(1) == System.currentTimeMillis() / TimeUnit.DAYS.toMillis(1))
			showXiaoKaiMsg = false;
		if (showXiaoKaiMsg) {
			final EMMessage hintMsg = EMMessage.createReceiveMessage(Type.TXT);
			// The fixed id "1" and hasMsgId=false mark this as a local message; onRefresh then
			// loads older history with a null id instead of this one.
			hintMsg.setMsgId("1");
			hintMsg.setAttribute("hasMsgId", false);
			hintMsg.setChatType(chatType);
			TextMessageBody msgbody = new TextMessageBody(xiaokai_talk);
			hintMsg.setAttribute("msg_type", MessageType.MSGTYPE_TXT.toInt());
			hintMsg.setAttribute("nick", "小开助手");
			hintMsg.setFrom(UserSession.getString(getApplicationContext(), "xiaokaizhushou_hxid"));
			// Direction and status are set directly, so the adapter draws it as a delivered
			// incoming message without any send attempt.
			hintMsg.direct = Direct.RECEIVE;
			hintMsg.addBody(msgbody);
			hintMsg.setReceipt(hxId);
			hintMsg.status = Status.SUCCESS;
			conversation.addMessage(hintMsg);
			adapter.notifyDataSetChanged();
			// Saving now blocks the hint for the rest of the day through the check above.
			UserSession.putLong(this, "first_into_offical_group_timestamp", System.currentTimeMillis());
			showXiaoKaiMsg = false;
		}
	}

	/**
	 * Binds every view and listener used later, so it must run before init and setBottomBarMode.
	 */
	protected void initView() {
		listView = (XListView) findViewById(R.id.list);
		// Only pull-to-refresh is used, for older history; pull-to-load at the bottom is disabled.
		listView.setHeaderView(new XListHeaderNormal(this), 150);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		registerForContextMenu(listView);

		initEdittext();
		buttonSend = findViewById(R.id.btn_send);
		mTitleView = (TextView) findViewById(R.id.name);
		emoji_container = (LinearLayout) findViewById(R.id.activity_chat_emoji_container);
		emojiHolder = new EmojiPanel();
		emojiHolder.setEditText(mEditTextContent);
		emoji_container.addView(emojiHolder.createView(this));

		btnContainer = (LinearLayout) findViewById(R.id.chat_morecontainer);
		chatnewMenu = (MyGridView) findViewById(R.id.chatdynamicitem);
		bar_bottom = (LinearLayout) findViewById(R.id.bar_bottom);
		btnEmoji = (ImageView) findViewById(R.id.iv_emoticons_normal);
		btnEmoji.setOnClickListener(this);
		btnRecord = (ImageView) findViewById(R.id.iv_record_normal);
		btnRecord.setOnClickListener(this);
		mZiliaoView = (TextView) findViewById(R.id.chat_ziliao);
		mZiliaoView.setOnClickListener(this);
		buttonMore = findViewById(R.id.chat_btnmore);
		buttonMore.setSelected(false);
		onlineNumV = (TextView) findViewById(R.id.chat_onlineNum);
		onlineNumV.setOnClickListener(this);
		findViewById(R.id.chat_back).setOnClickListener(this);
		findViewById(R.id.chat_sendimage).setOnClickListener(this);
		findViewById(R.id.chat_recordVideo).setOnClickListener(this);
		attentionV = (TextView) findViewById(R.id.chat_addattention);
		attentionV.setOnClickListener(this);
		dashangview = (CustomView) findViewById(R.id.dashagnview);
		dashangview.setdashangLisetner(this);
		mGroupUnreadTipV = (TextView) findViewById(R.id.chat_groupunreadtip);
		// A group gets the online-members sliding menu and the online count button, and hides the
		// reward and follow controls.
		if (chatType == EMMessage.ChatType.GroupChat) {
			initSlidingMenu();
			dashangview.setVisibility(View.GONE);
			attentionV.setVisibility(View.GONE);
			onlineNumV.setVisibility(View.VISIBLE);
		}

		buttonPressToSpeak = (TextView) findViewById(R.id.chat_activity_press_record_btn);
		buttonPressToSpeak.setOnTouchListener(new VoiceButtonTouchListener());
		recording_container = findViewById(R.id.recording_container);
		recording_deadline = (TextView) findViewById(R.id.recording_deadline);
		recording_hint = (TextView) findViewById(R.id.recording_hint);
		micImages = new Drawable[] { getResources().getDrawable(R.drawable.record_animate_01),
				getResources().getDrawable(R.drawable.record_animate_02),
				getResources().getDrawable(R.drawable.record_animate_03),
				getResources().getDrawable(R.drawable.record_animate_04),
				getResources().getDrawable(R.drawable.record_animate_05),
				getResources().getDrawable(R.drawable.record_animate_06),
				getResources().getDrawable(R.drawable.record_animate_07) };
		micImage = (ImageView) findViewById(R.id.mic_image);
		// The recorder reports to micImageHandler, which was created when the fields were
		// initialised, so it is already non-null here.
		voiceRecorder = new VoiceRecorder(micImageHandler);
	}

	private void dismissPopupWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Covers the whole window while the talk button is held; outside touches are not handled by
	 * the popup.
	 */
	private void showPopupWindow() {
		if (popupWindow == null) {
			View popView = new View(this);
			// A color int of 0xFF0000 has a zero alpha byte, so the background is fully
			// transparent.
			popView.setBackgroundColor(0xFF0000);
			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		popupWindow.setOutsideTouchable(false);

		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * The group @ mode, with its canvas text and @ listener, is turned on only for group chats;
	 * other chats use the plain mode.
	 */
	private void initEdittext() {
		mEditTextContent = (WeiboEditText) findViewById(R.id.et_sendmessage);
		mEditTextContent.addTextChangedListener(this);
		if (chatType == EMMessage.ChatType.GroupChat) {
			mEditTextContent.setMode(Mode.MODE_GROUPAT);
			TextView canvasTv = (TextView) findViewById(R.id.chat_weibocanvastext);
			mEditTextContent.setCanvasTextView(canvasTv);
			mEditTextContent.setOnAtListener(new AtListener(this));
		} else {
			mEditTextContent.setMode(Mode.MODE_NORMAL);
		}
	}

	/**
	 * Attaches a left sliding panel holding GroupOnlineFragment to the content area.
	 */
	private void initSlidingMenu() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// The panel leaves one fifth of the display width uncovered; for example, 1080 px wide
		// gives a 216 px offset.
		menu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth() / 5);
		menu.setBackgroundColor(Color.parseColor("#17171F"));
		menu.setFadeEnabled(true);
		menu.setAboveFadeEnabled(true);
		menu.setAboveFadeDegree(0.5f);
		menu.setFadeDegree(0.5f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.slidemenu_chat);

		groupOnlineFragment = new GroupOnlineFragment();
		// The fragment gets the group id and role before it is added, so it is set up before the
		// transaction commits.
		groupOnlineFragment.setGroupInfo(hxId, groupRole);
		groupOnlineFragment.setCountListener(new OnlineCountListener(this));
		menu.setOnOpenedListener(new ProgressHandler(this));
		menu.setOnClosedListener(new PlaybackCompletionListener(this));
		getSupportFragmentManager().beginTransaction().add(R.id.menu_fragmentcontainer, groupOnlineFragment).commit();
	}

	/**
	 * Part of init: it builds the adapter over the loaded conversation and registers the listeners
	 * and receiver used while the screen lives.
	 */
	private void setUpViewStatus() {
		activityInstance = ChatActivity.this;
		manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Screen-dim wake lock, acquired while the talk button is held and released on release, on
		// failure and in onPause.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		adapter = new ChatMessageAdapter(this, conversation, groupRole);
		// The local hint message is skipped when history is being fetched from the server.
		if (!loadMsgFromNet) {
			addXiaokaiMsg();
		}
		listView.setAdapter(adapter);
		// Jumps to the newest message at the bottom, when the list has any items.
		int count = listView.getCount();
		if (count > 0)
			listView.setSelection(count - 1);
		listView.setOnTouchListener(new ThumbCallBack(this));

		// The new-message listener is registered on every call, while the receiver and command
		// listener are guarded by null checks.
		EMChatManager.getInstance().registerEventListener(newMsgListener, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		if (refreshNameReceiver == null) {
			refreshNameReceiver = new RefreshNameReceiver(this);

			IntentFilter filter = new IntentFilter(ACTION_REFRESHNAME);

			this.registerReceiver(refreshNameReceiver, filter);
		}

		// Group command messages get their own listener, registered once.
		if (chatType == EMMessage.ChatType.GroupChat && cmdMsgListener == null) {
			cmdMsgListener = new CmdMsgListener(this);
			EMChatManager.getInstance().registerEventListener(cmdMsgListener, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewCMDMessage });
		}
	}


	private void initHandler() {
		handler = new MainHandler(this);
	}

	private BroadcastReceiver refreshNameReceiver;

	private EMEventListener cmdMsgListener;

	private ServerCallTask qundaTASK;

	/**
	 * Shows a one-second animated banner with a joining member's avatar and name; the banner views
	 * are looked up on first use.
	 */
	final void showSomeOneIn(GroupMember member) {
		if (gInContainerV == null) {
			gInContainerV = findViewById(R.id.chat_gIncontainer);
			gInAvatarV = (ImageView) findViewById(R.id.gin_avatar);
			gInTextV = (TextView) findViewById(R.id.gin_content);
		}
		Bitmap b = ImageLoader.loadBitmap(member.icon);
		gInAvatarV.setImageBitmap(b);
		gInTextV.setText(member.name + "进来了");
		// The animation set is loaded once and reset on later calls; fill before and after keep
		// its first and last frames in place.
		if (animationOneIn == null) {
			animationOneIn = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.ani_groupin);
			animationOneIn.setFillAfter(true);
			animationOneIn.setFillBefore(true);
			animationOneIn.setDuration(1000L);
		} else
			animationOneIn.reset();
		gInContainerV.setVisibility(View.VISIBLE);
		gInContainerV.clearAnimation();
		gInContainerV.startAnimation(animationOneIn);
	}

	/**
	 * Sets the title and profile button from cached data, loads both avatars, then restarts the
	 * member info task.
	 */
	private void initPersonOrGroupInfo() {
		if (chatType == EMMessage.ChatType.Chat) {
			String title = null, nickname = null;
			EMMessage lastmsg = conversation.getLastMessage();
			// A received last message supplies a nickname from its "nick" attribute before the
			// friend cache is consulted.
			if (lastmsg != null && lastmsg.direct == Direct.RECEIVE) {
				nickname = lastmsg.getStringAttribute("nick", "");
			}
			mFriendUserInfo = FriendCache.getUserInfo(hxId, null);
			if (mFriendUserInfo != null) {
				// Title priority: note name, then that nickname, then the cached nickname; if all
				// are empty the layout's own title stays.
				title = mFriendUserInfo.noteName;
				if (TextUtils.isEmpty(nickname)) {
					nickname = mFriendUserInfo.userNickName;
				}
				if (mFriendUserInfo.avatarUrl != null && mFriendUserInfo.avatarUrl.length() > 0) {
					friendAvatar = ImageLoader.loadBitmap(mFriendUserInfo.avatarUrl);
				}
				mZiliaoView.setVisibility(View.VISIBLE);
				// For userType 2 the input bar, reward view and profile button are hidden, so no
				// messages can be typed.
				if (mFriendUserInfo.userType == 2) {
					findViewById(R.id.chat_bottomcontainer).setVisibility(View.GONE);
					mZiliaoView.setVisibility(View.INVISIBLE);
					bar_bottom.setVisibility(View.GONE);
					dashangview.setVisibility(View.GONE);
				}
			}
			if (!TextUtils.isEmpty(title)) {
				mTitleView.setText(title);
			} else if (!TextUtils.isEmpty(nickname)) {
				mTitleView.setText(nickname);
			}
		} else {
			mGroupInfo = GroupInfoStore.getInstance().getGroup(hxId);
			if (mGroupInfo != null) {
				mTitleView.setText(mGroupInfo.name);
				// The profile button text depends on the role stored with the group, not on the
				// groupRole extra.
				switch (mGroupInfo.role) {
				case VISITOR:
				case MEMBER:
					mZiliaoView.setText("群资料");
					break;
				case MANAGER:
				case OWNER:
					mZiliaoView.setText("群管理");
					break;
				}
				mZiliaoView.setVisibility(View.VISIBLE);
			}
		}
		String ownicon = UserSession.getString(this, UserSession.KEY_AVATAR);
		ownAvatar = ImageLoader.loadBitmap(ownicon);

		// A running info task is cancelled before the new one starts.
		if (mloadInfoTask != null && mloadInfoTask.getStatus() == AsyncTask.Status.RUNNING)
			mloadInfoTask.cancel(true);
		mloadInfoTask = new MemberInfoTask(this);
		mloadInfoTask.execute("");

	}

	/**
	 * The online count handlers have empty bodies.
	 */
	final void setOnlineNum(int num) {

	}

	final void addOnLineNum() {

	}

	final void reduceOnlineNum() {

	}

	/**
	 * Any exception from a click is only logged.
	 */
	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.chat_back:
				finish();
				break;
			case R.id.chat_ziliao:
				if (chatType == ChatType.Chat) {
					// Opening the friend's home page also finishes this chat; this depends on
					// mFriendUserInfo having been found in the cache.
					startActivity(PersonalHomePageActivity.getLaunchIntent(this, this.mFriendUserInfo.cyvirixUserId));
					finish();
				} else {
					startActivity(GroupInfoActivity.getLaunchIntent(this, mGroupInfo));
				}
				break;
			case R.id.iv_emoticons_normal:
				// Each panel toggle closes its panel with mode 0 when already selected, and opens
				// it otherwise.
				if (btnEmoji.isSelected()) {
					setBottomBarMode(0);
				} else {
					setBottomBarMode(1);
				}
				break;
			case R.id.iv_record_normal:
				if (btnRecord.isSelected()) {
					setBottomBarMode(0);
				} else {
					setBottomBarMode(4);
				}
				break;
			case R.id.et_sendmessage:
				// Tapping the input scrolls to the newest message and closes every panel.
				listView.setSelection(listView.getCount() - 1);
				setBottomBarMode(0);
				break;
			case R.id.btn_send:
				sendText(mEditTextContent.getText().toString(), MessageType.MSGTYPE_TXT.toInt());
				break;
			case R.id.chat_btnmore:
				if (view.isSelected()) {
					setBottomBarMode(0);
				} else {
					setBottomBarMode(2);
				}
				break;
			case R.id.chat_sendimage:
				Intent intent = new Intent(this, MultiImageSelectorActivity.class);
				intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
				// The selector allows up to nine images with the camera entry shown.
				intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
				intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);

				startActivityForResult(intent, REQUEST_IMAGE);
				break;
			case R.id.chat_recordVideo:
				intent = new Intent(this, VideoRecordActivity.class);
				startActivityForResult(intent, REQUEST_VIDEO);
				break;
			case R.id.chat_addattention:
				addFriendAddtention();
				break;
			case R.id.chat_onlineNum:
				menu.toggle(true);
				break;
			// Grid buttons carry their ChatMenuItem as the view tag.
			case R.id.layout_item_btn:
				onItemClick((ChatMenuItem) view.getTag());
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the current chat partner; any running follow task is cancelled first.
	 */
	private void addFriendAddtention() {
		TaskUtils.cancelTasks(true, commonTask);
		commonTask = new FollowTask(this);
		commonTask.execute("");
	}

	/**
	 * Sends text with an optional msg_type attribute; a type of -1 or less leaves it unset, and
	 * empty content sends nothing.
	 */
	final void sendText(String content, int type) {
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setChatType(chatType);
			TextMessageBody txtBody = new TextMessageBody(content);
			if (type > -1)
				message.setAttribute("msg_type", type);

			if (!TextUtils.isEmpty(ownUserName))
				message.setAttribute("nick", ChatFileUtils.encode(ownUserName));

			message.addBody(txtBody);
			message.setReceipt(hxId);
			if (chatType == EMMessage.ChatType.GroupChat) {
				// In a group the @ list is attached to the message, then the edit text's @ data is
				// cleared so it is not reused by the next message.
				ChatAtUtils.setAtList(message, mEditTextContent.getAtedList());
				this.mEditTextContent.clearData();
			}
			// Without a network the message is stored as FAIL but still added and passed to
			// sendMessage, so it shows as failed in the list.
			if (NetUtils.hasNetwork(this)) {
				message.status = Status.CREATE;
			} else {
				message.status = Status.FAIL;
			}
			// The message is added before sending so the adapter can show it while messageCallBack
			// reports progress.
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
	}

	/**
	 * Sends a recorded file; a missing file returns at once, and a length that is not an integer
	 * throws NumberFormatException, which is caught and logged without sending.
	 */
	private void sendVoice(String filePath, String fileName, String length, boolean isResend) {
		if (!(new File(filePath).exists())) {
			return;
		}
		try {
			final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			message.setChatType(chatType);
			if (!TextUtils.isEmpty(ownUserName))
				message.setAttribute("nick", ChatFileUtils.encode(ownUserName));
			message.setReceipt(hxId);
			int len = Integer.parseInt(length);
			VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
			message.addBody(body);
			if (chatType == EMMessage.ChatType.GroupChat) {
				ChatAtUtils.setAtList(message, mEditTextContent.getAtedList());
			}
			conversation.addMessage(message);
			try {
				EMChatManager.getInstance().sendMessage(message, messageCallBack);
			} catch (Exception e) {
				e.printStackTrace();
			}
			adapter.refresh();
			listView.setSelection(listView.getCount() - 1);
			mEditTextContent.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one image message per file path; the network status check used for text is not done
	 * here.
	 */
	private void sendPicture(final String filePath) {
		final EMMessage message = EMMessage.createSendMessage(Type.IMAGE);
		message.setReceipt(hxId);
		ImageMessageBody body = new ImageMessageBody(new File(filePath));
		message.addBody(body);
		message.setAttribute("msg_type", MessageType.MSGTYPE_IMAGE.toInt());

		if (!TextUtils.isEmpty(ownUserName))
			message.setAttribute("nick", ChatFileUtils.encode(ownUserName));

		message.setChatType(chatType);
		if (chatType == EMMessage.ChatType.GroupChat) {
			ChatAtUtils.setAtList(message, mEditTextContent.getAtedList());
		}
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

	/**
	 * Builds a video message from the recorder result; the body gets the file size from
	 * File.length, which is 0 for a missing file.
	 */
	private void sendVideo(String filePath, String thumbPath, int length) {
		final EMMessage message = EMMessage.createSendMessage(Type.VIDEO);
		message.setReceipt(hxId);
		File file = new File(filePath);
		VideoMessageBody body = new VideoMessageBody(file, thumbPath, length, file.length());
		message.addBody(body);

		if (!TextUtils.isEmpty(ownUserName))
			message.setAttribute("nick", ChatFileUtils.encode(ownUserName));

		message.setChatType(chatType);
		if (chatType == EMMessage.ChatType.GroupChat) {
			ChatAtUtils.setAtList(message, mEditTextContent.getAtedList());
		}
		// Status is set from CommonUtils instead of NetUtils, but has the same CREATE or FAIL
		// meaning as in sendText.
		if (CommonUtils.isNetworkAvailable(this)) {
			message.status = Status.CREATE;
		} else {
			message.status = Status.FAIL;
		}

		try {
			EMChatManager.getInstance().sendMessage(message, messageCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Here the message is added to the conversation after sendMessage is called.
		conversation.addMessage(message);
		adapter.refresh();
		listView.setSelection(listView.getCount() - 1);
		mEditTextContent.setText("");

	}


	private AsyncTask<String, ApiResult<Object>, ApiResult<Object>> commonTask;
	private SmoneyDialog dSmoneyDialog;
	private AsyncTask<String, Integer, ApiResult<JSONObject>> rewardTask;
	private AsyncTask<String, String, ApiResult<ChatMenuAction>> commonMenuTask;

	/** Sends a group reward request and reports the server's answer. */
	class ServerCallTask extends AsyncTask<String, String, ApiResult<Object>> {
		String targetId;

		@Override
		protected ApiResult<Object> doInBackground(String... params) {
			return callServer(params);
		}

		@Override
		protected void onPostExecute(ApiResult<Object> result) {
			handleServerResult(result);
		}

		protected ApiResult<Object> callServer(String... params) {
			ApiResult<Object> result = new ApiResult<>();
			try {
				// params must hold at least three entries; a shorter array throws inside the try
				// and is reported as code "999".
				targetId = params[1];
				JSONObject json = JsonRequestFactory.request(params[0], params[1], params[2], true);
				result.code = json.optString("code");
				result.msg = json.optString("msg");
			} catch (Exception e) {
				// A timeout maps to "408" and any other failure to "999", so the result handler
				// always receives a code.
				if (e instanceof TimeoutException)
					result.code = "408";
				else
					result.code = "999";
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog("", null);
			super.onPreExecute();
		}

		protected void handleServerResult(ApiResult<Object> result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			try {
				// "000" shows the server message as a toast, "315" opens a code dialog whose
				// listener holds this task, and any other code is shown by showCodeMessage.
				if ("000".equals(result.code)) {
					ToastUtils.showToast(result.msg);
				} else if ("315".equals(result.code)) {
					TaskUtils.showCodeDialog(ChatActivity.this, result.code, result.msg, new ServerCallDialogListener(this));
				} else {
					TaskUtils.showCodeMessage(ChatActivity.this, result.code, result.msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If the dialog path throws, the plain code message is tried once more.
				try {
					TaskUtils.showCodeMessage(ChatActivity.this, result.code, result.msg);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	@Override
	public void dashang() {
		startReward(false);
	}

	/**
	 * The previous reward task is cancelled so only one reward request runs at a time.
	 */
	final void startReward(boolean autoSendMsg) {
		TaskUtils.cancelTasks(true, rewardTask);
		rewardTask = new RewardTask(this, autoSendMsg);
		rewardTask.execute("");
	}

	public SlidingMenu menu;

	private InputMethodManager manager;

	/**
	 * Field initialisers run before onCreate, so these listeners and handlers exist before any
	 * view or SDK callback uses them.
	 */
	private EMEventListener newMsgListener = new NewMessageListener(this);

	private EMCallBack messageCallBack = new MessageCallBack(this);

	private Handler micImageHandler = new MicImageHandler(this);


	@Override
	protected void onDestroy() {
		// The static handle is cleared first, so code that checks activityInstance stops seeing
		// this screen while teardown runs.
		activityInstance = null;

		try {
			EMChatManager.getInstance().unregisterEventListener(newMsgListener);
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Mirrors the online call made in init for groups.
			if (chatType == EMMessage.ChatType.GroupChat) {
				setGroupOnlineStatus(false);
			}

			stopHeartBeat();

			// Every task field that may still be running is cancelled together; TaskUtils receives
			// any that were never created as null.
			TaskUtils.cancelTasks(true, mloadInfoTask,rewardTask, loadMsgTask, commonTask, commonMenuTask, addBalckTask);

			// The receiver is unregistered inside the try, so a failure here is logged and skips
			// only the rest of this block; super.onDestroy still runs.
			unregisterReceiver(refreshNameReceiver);
			refreshNameReceiver = null;
			if (cmdMsgListener != null)
				EMChatManager.getInstance().unregisterEventListener(cmdMsgListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		TaskUtils.cancelTasks(true, mloadInfoTask, rewardTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("page_ChatActivity");
		// The adapter exists only after init; it is refreshed so changes made while paused are
		// shown.
		if (adapter != null)
			adapter.refresh();
		// The top red tip is updated only for group managers and owners, from the stored count for
		// this group.
		if (chatType == EMMessage.ChatType.GroupChat && (groupRole == GroupRole.MANAGER || groupRole == GroupRole.OWNER)) {
			if (GroupRedTipType.CHAT_GROUPBTN.getRedTipNum(hxId) > 0) {
				findViewById(R.id.chat_topRedTip).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.chat_topRedTip).setVisibility(View.GONE);
			}
		}
		resultTime = System.currentTimeMillis();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen releases the wake lock, stops any voice playback and discards an
		// unfinished recording, so none of them continue in the background.
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		try {
			if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.playing != null) {
				VoicePlayClickListener.playing.stop();
			}

			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				recording_container.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		PageTracker.onPageEnd("page_ChatActivity");
	}

	/**
	 * Hides the soft keyboard from the focused view; nothing happens when there is no focus or the
	 * window's mode is already STATE_HIDDEN.
	 */
	final void hideKeyboard() {
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (this.getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		try {
			// Back first closes an open more or emoji panel; only when both are closed does the
			// screen go back.
			if (btnContainer.getVisibility() == View.VISIBLE || emoji_container.getVisibility() == View.VISIBLE) {
				btnContainer.setVisibility(View.GONE);
				chatnewMenu.setVisibility(View.GONE);
				emoji_container.setVisibility(View.GONE);
				btnEmoji.setSelected(false);
			} else {
				super.onBackPressed();
			}
		} catch (Exception e) {
			super.onBackPressed();
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String userId = intent.getStringExtra("hxId");
		try {
			hxId = getIntent().getStringExtra("hxId");
			Serializable s = getIntent().getSerializableExtra("chatType");
			if (s != null && s instanceof ChatType) {
				this.chatType = (ChatType) s;
			}
			Serializable role = getIntent().getSerializableExtra("role");
			if (role != null && role instanceof GroupRole) {
				this.groupRole = (GroupRole) role;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getIntent() still returns the intent that started this activity, because setIntent is
		// never called. The current hxId is compared with the new intent's "hxId". On a mismatch
		// this instance finishes and the new intent starts a fresh one.
		if (this.hxId.equals(userId)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}

	// modes: 0 text input, 1 emoji panel, 2 more panel, 3 reset panels, 4 voice input
	private void setBottomBarMode(int mode) {
		switch (mode) {
		case 0:
			btnEmoji.setSelected(false);
			btnRecord.setSelected(false);
			buttonMore.setSelected(false);
			buttonPressToSpeak.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			recording_container.setVisibility(View.GONE);
			btnContainer.setVisibility(View.GONE);
			chatnewMenu.setVisibility(View.GONE);
			emoji_container.setVisibility(View.GONE);
			mEditTextContent.requestFocus();
			TaskUtils.hideKeyboard(this);
			// falls through
		case 3:
			btnEmoji.setSelected(false);
			btnRecord.setSelected(false);
			buttonMore.setSelected(false);
			buttonPressToSpeak.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			recording_container.setVisibility(View.GONE);
			btnContainer.setVisibility(View.GONE);
			chatnewMenu.setVisibility(View.GONE);
			emoji_container.setVisibility(View.GONE);
			break;
		case 1:
			hideKeyboard();
			buttonMore.setSelected(false);
			btnContainer.setVisibility(View.GONE);
			chatnewMenu.setVisibility(View.GONE);
			buttonPressToSpeak.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			recording_container.setVisibility(View.GONE);
			btnEmoji.setSelected(true);
			btnRecord.setSelected(false);
			emoji_container.setVisibility(View.VISIBLE);
			break;
		case 2:
			hideKeyboard();
			buttonMore.setSelected(true);
			if (canshowdefalutchatmenu) {
				btnContainer.setVisibility(View.GONE);
				chatnewMenu.setVisibility(View.VISIBLE);
			} else {
				btnContainer.setVisibility(View.VISIBLE);
				chatnewMenu.setVisibility(View.GONE);
			}
			btnRecord.setSelected(false);
			buttonPressToSpeak.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.VISIBLE);
			mEditTextContent.requestFocus();
			recording_container.setVisibility(View.GONE);
			btnEmoji.setSelected(false);
			emoji_container.setVisibility(View.GONE);
			break;
		case 4:
			hideKeyboard();
			btnRecord.setSelected(true);
			btnEmoji.setSelected(false);
			buttonMore.setSelected(false);
			buttonPressToSpeak.setVisibility(View.VISIBLE);
			recording_container.setVisibility(View.GONE);
			mEditTextContent.setVisibility(View.GONE);
			chatnewMenu.setVisibility(View.GONE);
			btnContainer.setVisibility(View.GONE);
			emoji_container.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public String getToChatUsername() {
		return hxId;
	}

	/**
	 * Only afterTextChanged of the TextWatcher does anything.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			// The send or more choice ignores spaces and line breaks, while enabling looks at the
			// raw text. For example, "  \n" shows the more button and leaves send enabled but
			// hidden, and "hi" shows an enabled send button.
			if (TextUtils.isEmpty(s.toString().replaceAll("[ \\n\\r]", ""))) {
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result other than RESULT_OK is ignored, including the call to super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_TAKEPHOTO:
				try {
					if (photoFile != null) {
						sendPicture(photoFile.getAbsolutePath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_CHOOSEPIC:
				try {
					sendPicture(getFilePath(data));
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case REQUEST_IMAGE:
				try {
					mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
					if (mSelectPath != null) {
						// Each selected path becomes its own message, in the selector's order.
						for (String path : mSelectPath) {
							sendPicture(path);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case REQUEST_VIDEO:
				try {
					if (data != null) {
						String videoPath = data.getStringExtra("videoPath");
						String thumbPath = data.getStringExtra("thumbPath");
						// A missing "duration" extra passes -1 as the video length.
						int length = data.getIntExtra("duration", -1);
						sendVideo(videoPath, thumbPath, length);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Result of the member picker: the returned GroupMember list is added as @ entries in
			// the input.
			case 0xf0:
				try {
					ArrayList<GroupMember> context = (ArrayList<GroupMember>) data.getSerializableExtra("selectedData");
					mEditTextContent.addAtDatasWithHxId(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Resolves a picked image Uri to a path: first the MediaStore DATA column, then the Uri's own
	 * path; it returns null for a null intent or Uri.
	 */
	private String getFilePath(Intent data) throws Exception {
		if (data == null || data.getData() == null) {
			return null;
		}
		String pictureFilePath = null;
		Uri pictureUri = data.getData();
		String[] pojo = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {

			// A query failure is logged and the path is still taken from the Uri, and the finally
			// block always closes the cursor.
			cursor = getContentResolver().query(pictureUri, pojo, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
				pictureFilePath = cursor.getString(columnIndex);
			}
			if (pictureFilePath == null) {
				pictureFilePath = pictureUri.getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return pictureFilePath;
	}

	/**
	 * Pull-to-refresh loads one page of older messages before the oldest message in the adapter,
	 * and turns to the server when the database has none.
	 */
	@Override
	public void onRefresh() {
		try {
			if (haveMoreData) {
				List<EMMessage> emMessages = null;
				try {
					String messageId = null;
					if (adapter != null && adapter.getItem(0) != null) {
						EMMessage oldestMsg = adapter.getMessage(0);
						// The local hint message has hasMsgId false, so a null id is passed and
						// the load starts from the newest message.
						boolean hasId = oldestMsg.getBooleanAttribute("hasMsgId", true);
						messageId = hasId ? oldestMsg.getMsgId() : null;
					}
					if (chatType == EMMessage.ChatType.Chat) {
						emMessages = conversation.loadMoreMsgFromDB(messageId, pagesize);
					} else {
						emMessages = conversation.loadMoreGroupMsgFromDB(messageId, pagesize);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				adapter.notifyDataSetChanged();
				if (emMessages != null && emMessages.size() != 0) {
					// Keeps the previously top message near the top: with 30 older messages
					// loaded, row 29 is selected.
					listView.setSelection(emMessages.size() - 1);
					// A short page means the database is exhausted. For example, 12 returned
					// against a pagesize of 30 clears haveMoreData, and 30 keeps it set.
					if (emMessages.size() < pagesize) {
						haveMoreData = false;
					} else {
						haveMoreData = true;
					}
					listView.stopRefresh();
				} else {
					// No rows from the database starts a server load; stopRefresh is not called on
					// this path.
					startLoadmsgFromServer();
				}
			} else {
				listView.stopRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Builds a notification for a message only when EasyUtils reports the app in the foreground;
	 * it opens MainActivity on tap.
	 */
	protected void notifyNewMessage(EMMessage message) {
		if (EasyUtils.isAppRunningForeground(this)) {
			Intent intent;

			long when = System.currentTimeMillis();
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(this.getApplicationInfo().icon).setWhen(when)
					.setAutoCancel(true);
			String simpleText = ChatUtils.getMessageDigest(message, this);
			String expression = getResources().getString(R.string.expression);
			if (message.getType() == EMMessage.Type.TXT)
				simpleText = simpleText.replaceAll("\\[.{2,3}\\]", expression);

			builder.setTicker(message.getFrom() + ": " + simpleText);
			// The second setTicker replaces the first, so the ticker shows only the digest without
			// the sender.
			builder.setTicker(simpleText);

			intent = new Intent(this, MainActivity.class);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, notifiId, intent, PendingIntent.FLAG_ONE_SHOT);
			builder.setContentIntent(pendingIntent);
			Notification notification = builder.build();
			// The notification is posted and cancelled at once under the same id.
			notificationManager.notify(notifiId, notification);
			notificationManager.cancel(notifiId);
		}
	}

	/**
	 * Starts a server load only if none exists or the last one has FINISHED, so repeated pulls
	 * never run two loads at once.
	 */
	private void startLoadmsgFromServer() {
		if (loadMsgTask == null || loadMsgTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadMsgTask = new LoadMsgTask(this);
			loadMsgTask.execute("");
		}
	}

	/**
	 * Server menu result read by initchatmenu; it is assigned outside the methods shown in this
	 * class.
	 */
	ApiResult<List<ChatMenuItem>> chatdyMenu;
	private AsyncTask<String, Integer, ApiResult<JSONObject>> addBalckTask;

	/**
	 * going true reports entering the group and false reports leaving; any earlier request is
	 * cancelled first.
	 */
	private void setGroupOnlineStatus(boolean going) {
		TaskUtils.cancelTasks(true, goInGroupTask);
		goInGroupTask = new GoInGroupTask(this, going);
		goInGroupTask.execute("");
	}


	/**
	 * Creates the heartbeat thread and handler once, then removes any pending beat and posts a new
	 * one 30000 ms later, so each call restarts the 30-second countdown.
	 */
	final void startHeartbreak() {
		if (heartBeatHander == null) {
			HandlerThread thread = new HandlerThread("heartbeat", 1);
			thread.start();
			heartBeatHander = new HeartBeatHandler(this, thread.getLooper());
		}
		heartBeatHander.removeMessages(what_heartBeat);
		heartBeatHander.sendEmptyMessageDelayed(what_heartBeat, 30000);
	}

	/**
	 * Removes only queued beats; the handler thread itself is kept.
	 */
	private void stopHeartBeat() {
		if (heartBeatHander != null)
			heartBeatHander.removeMessages(what_heartBeat, null);
	}

	/**
	 * EventBus calls methods named onEventMainThread on the main thread, so the adapter can be
	 * notified here directly.
	 */
	public void onEventMainThread(MessageRefreshEvent msg) {
		try {
			if (adapter != null)
				adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends a recording: discard drops it; otherwise the returned length picks the outcome. For
	 * example, 70 over the limit of 60 is rejected, 5 is sent, and 0 shows the too-short message.
	 */
	final void onActionUpOrTimeOut(boolean discard) {
		recording_container.setVisibility(View.INVISIBLE);
		// The wake lock taken on ACTION_DOWN is released before the result is handled.
		if (wakeLock.isHeld())
			wakeLock.release();
		String st1 = getResources().getString(R.string.Recording_without_permission);
		String st2 = getResources().getString(R.string.send_failure_please);
		if (discard) {
			voiceRecorder.discardRecording();
		} else {
			try {
				int length = voiceRecorder.stopRecoding();
				if (length > MAX_VOICE_LENGTH) {
					ToastUtils.showToast("时间过长");
				} else if (length > 0) {
					sendVoice(voiceRecorder.getVoiceFilePath(), voiceRecorder.getVoiceFileName(hxId), Integer.toString(length),
							false);
					listView.setSelection(listView.getCount() - 1);
				} else if (length == -1011) {
					// the recorder produced no usable file
					Toast.makeText(getApplicationContext(), st1, Toast.LENGTH_SHORT).show();
				} else {
					ToastUtils.showToast("说话时间太短");
				}
			} catch (Exception e) {
				// Any failure while stopping or sending shows the send-failure message.
				e.printStackTrace();
				Toast.makeText(this, st2, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Asks for confirmation before rewarding every online member; the listener receives this
	 * activity.
	 */
	private void dashanggrouponline()
	{
		try {
			TaskUtils.showCodeDialog(this, "000", "是否打赏所有在线的顾客", new DashangGroupListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the blacklist request for one member, cancelling a previous one first.
	 */
	final void addBalck(GroupMember member) {
		TaskUtils.cancelTasks(true, addBalckTask);
		addBalckTask = new AddBlacklistTask(this, member);
		addBalckTask.execute("");
	}

	/**
	 * Sends a menu command as a text message with msg_type, function_type, isclick, icon and title
	 * attributes, plus each extraparams entry as a string attribute; empty text sends nothing.
	 */
	final void Commendsend(String msg,String icon,String title,int id,int msgtype,HashMap<String, String> extraparams){
		if (msg.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setChatType(chatType);
			TextMessageBody txtBody = new TextMessageBody(msg);
			message.setAttribute("msg_type", msgtype);
			message.setAttribute("function_type", id);
			message.setAttribute("isclick", true);
			message.setAttribute("icon",icon);
			message.setAttribute("title",title);
			if(extraparams!=null){
				Iterator<Map.Entry<String, String>> iterator = extraparams.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = iterator.next();
					message.setAttribute((String) entry.getKey(), (String) entry.getValue());
				}
			}
			if (!TextUtils.isEmpty(ownUserName))
				message.setAttribute("nick", ChatFileUtils.encode(ownUserName));
			message.addBody(txtBody);
			message.setReceipt(hxId);
			if (chatType == EMMessage.ChatType.GroupChat) {
				ChatAtUtils.setAtList(message, mEditTextContent.getAtedList());
			}

			// Offline handling is the same as in sendText: the message is stored as FAIL and still
			// shown.
			if (NetUtils.hasNetwork(this)) {
				message.status = Status.CREATE;
			} else {
				message.status = Status.FAIL;
			}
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
	}


	/**
	 * Drives hold-to-talk: press starts recording, moving above the button switches the hint to
	 * cancel, release sends or cancels, and any other action discards.
	 */
	class VoiceButtonTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean touchCancel = false;
			// Cancel distance is 40 dp in pixels; event.getY is relative to the button's top, so
			// cur + raw < 0 means the finger is more than 40 dp above it. For example, with raw
			// 120 px a y of -130 gives -10 and cancels.
			int raw = DensityUtils.dpToPx(40);
			float cur = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				showPopupWindow();
				hasAutoSendVoice = false;
				// Without mounted external storage nothing is recorded and the touch is not
				// consumed.
				if (!ChatUtils.isSdCardMounted()) {
					String st4 = getResources().getString(R.string.Send_voice_need_sdcard_support);
					Toast.makeText(ChatActivity.this, st4, Toast.LENGTH_SHORT).show();
					dismissPopupWindow();
					return false;
				}
				try {
					v.setPressed(true);
					wakeLock.acquire();
					// Any playing voice message is stopped so playback does not mix with the
					// recording.
					if (VoicePlayClickListener.isPlaying) {
						VoicePlayClickListener.playing.stop();
					}
					buttonPressToSpeak.setText("松开结束");
					recording_container.setVisibility(View.VISIBLE);
					recording_hint.setText(getString(R.string.move_up_to_cancel));
					recording_hint.setBackgroundColor(Color.TRANSPARENT);
					voiceRecorder.startRecording(null, hxId, getApplicationContext());
					startTime = new Date().getTime();
				} catch (Exception e) {
					e.printStackTrace();
					v.setPressed(false);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					recording_container.setVisibility(View.INVISIBLE);
					Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
					dismissPopupWindow();
					return false;
				}
				// Returning true keeps the MOVE and UP events coming to this listener.
				return true;
			case MotionEvent.ACTION_MOVE: {
				if (cur + raw < 0) {
					recording_hint.setText(getString(R.string.release_to_cancel));
					recording_hint.setBackgroundColor(0x77ff0000);
				} else {
					recording_hint.setText(getString(R.string.move_up_to_cancel));
					recording_hint.setBackgroundColor(Color.TRANSPARENT);
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
				dismissPopupWindow();
				v.setPressed(false);
				buttonPressToSpeak.setText("按住说话");
				if (cur + raw < 0) {
					touchCancel = true;
				}
				// The send or cancel decision uses the final finger position from the same 40 dp
				// test.
				if (!hasAutoSendVoice) {
					onActionUpOrTimeOut(touchCancel);
				}
				return true;
			default:
				// Other actions, such as a cancelled gesture, discard the recording without
				// sending.
				recording_container.setVisibility(View.INVISIBLE);
				if (voiceRecorder != null)
					voiceRecorder.discardRecording();
				dismissPopupWindow();
				return false;
			}
		}

	}

	/**
	 * Menu items with no built-in handler are sent to the server, cancelling any earlier menu
	 * request.
	 */
	private void chatmenuOperation(ChatMenuItem item) {
		TaskUtils.cancelTasks(true, commonMenuTask);
		commonMenuTask = new ChatMenuTask(this, item);
		commonMenuTask.execute("");
	}

	/**
	 * Built-in module ids open the image selector, record a video, follow the partner or reward
	 * the whole group; any other id goes to chatmenuOperation.
	 */
	public void onItemClick(ChatMenuItem item) {
		switch (item.getModuleId()) {
		case "tupian":
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
			startActivityForResult(intent, REQUEST_IMAGE);
			break;
		case "weishipin":
			intent = new Intent(this, VideoRecordActivity.class);
			startActivityForResult(intent, REQUEST_VIDEO);
			break;
		case "guanzhu":
			addFriendAddtention();
			break;
		case "qundashang":
			dashanggrouponline();
			break;
		default:
			chatmenuOperation(item);
			break;
		}
	}


	/**
	 * Follow variant for a given user id; it shares the commonTask slot with the no-argument
	 * version, so starting one cancels the other.
	 */
	private void addFriendAddtention(String toUserId) {
		TaskUtils.cancelTasks(true, commonTask);
		commonTask = new FollowUserTask(this,toUserId);
		commonTask.execute("");
	}

	/**
	 * Handles member actions from the online list: "at" adds an @ entry, "dashang" starts a
	 * reward, and "attention" asks to blacklist, which only managers and owners may do.
	 */
	public void onEventMainThread(GroupMemberEvent event) {
		GroupMember member = event.getMember();
		if (member != null) {
			switch (event.getAction()) {
			case "at":
				ArrayList<GroupMember> context = new ArrayList<GroupMember>();
				context.add(member);
				mEditTextContent.addAtDatasWithHxId(context);
				break;
			case "dashang":
				startReward(member, false);
				break;
			case "attention":
				if (groupRole != GroupRole.MANAGER && groupRole != GroupRole.OWNER) {
					ToastUtils.showToast("你没有权限");
				} else {
					showDialog("确定", new BlacklistConfirmListener(this, member), "取消", null, "确认将" + member.name + "拉黑吗?TA会被踢出群，你也收不到其入群申请", "");
				}
				break;
			}
		}
	}

	/**
	 * A group reward event with a target id is logged for tracking and then sent through
	 * ServerCallTask with "false", the target id and this group's hxId as its three parameters.
	 */
	public void onEventMainThread(GroupRewardEvent event) {
		if (event != null && event.getTargetId() != null) {
			HashMap<String, String> params = new HashMap<>();
			params.put("rewardplace", "群组打赏");
			PageTracker.onEvent(KzhuoshopApplication.getInstance(), "qundashang", params);
			TaskUtils.cancelTasks(true, qundaTASK);
			qundaTASK = new ServerCallTask();
			qundaTASK.execute("false", event.getTargetId(), hxId);
		}
	}

	/**
	 * Reward for one group member, sharing the rewardTask slot with the reward view's reward.
	 */
	final void startReward(GroupMember member, boolean autoSendMsg) {
		TaskUtils.cancelTasks(true, rewardTask);
		rewardTask = new MemberRewardTask(this, member, autoSendMsg);
		rewardTask.execute("");

	}


}
