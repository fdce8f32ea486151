package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.util.EasyUtils;
import com.easemob.util.NetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ChatAccounts;
import server.ChatRelay;

/**
 * Stands in for the chat SDK's EMChatManager. Login checks the chat server's accounts (server.ChatAccounts);
 * the logged-in account's conversations are kept in the app's own SQLite database, one per account;
 * messages go through the in-process chat relay (server.ChatRelay), and what arrives for the logged-in
 * account is stored, counted as unread, broadcast (ordered, extras "from" and "msgid") and passed to the
 * event listeners. Callbacks run on the caller's thread. The state belongs to the running Application:
 * a new one (as in each Robolectric test) starts logged out.
 */
public class EMChatManager {
	private static final EMChatManager INSTANCE = new EMChatManager();
	private static final String NEW_MESSAGE = "easemob.newmsg", ACK = "easemob.ackmsg", DELIVERY_ACK = "easemob.deliverymsg";
	private Context ctx;
	String user;
	private SQLiteDatabase db;
	private boolean connected;
	private final EMChatOptions options = new EMChatOptions();
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();

	private EMChatManager() {
		ChatRelay.connect(new Runnable() {
			public void run() {
				pull();
			}
		});
	}

	public static EMChatManager getInstance() {
		Context app = EMChat.getInstance().getAppContext();
		if (app != INSTANCE.ctx)
			INSTANCE.reset(app);
		return INSTANCE;
	}

	private synchronized void reset(Context app) {
		if (app == ctx)
			return;
		close();
		ctx = app;
		connectionListeners.clear();
		eventListeners.clear();
	}

	private void close() {
		if (db != null)
			db.close();
		db = null;
		user = null;
		connected = false;
		conversations.clear();
	}

	public void login(String username, String password, EMCallBack callback) {
		int code = 0;
		synchronized (this) {
			if (!NetUtils.hasNetwork(ctx))
				code = -1001;
			else if (!ChatAccounts.check(username, password))
				code = -1005;
			else if (!username.equals(user)) {
				close();
				user = username;
				db = ctx.openOrCreateDatabase("chat_" + username + ".db", Context.MODE_PRIVATE, null);
				db.execSQL("CREATE TABLE IF NOT EXISTS msg(id TEXT UNIQUE, conv TEXT, grp INTEGER, unread INTEGER, json TEXT)");
				loadAllConversations();
			}
			if (code == 0)
				setConnected(true);
		}
		done(callback, code, code == -1001 ? "no network" : "invalid username or password");
		pull();
	}

	public void logout(EMCallBack callback) {
		synchronized (this) {
			close();
		}
		done(callback, 0, null);
	}

	public void logout() {
		logout(null);
	}

	/** Sends through the relay; the message is stored in its conversation as SUCCESS, or FAIL. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		int code;
		synchronized (this) {
			if (message.from == null)
				message.from = user;
			boolean net = NetUtils.hasNetwork(ctx);
			if (user != null)
				setConnected(net);
			if (message.body instanceof FileMessageBody)
				((FileMessageBody) message.body).upload();
			code = user == null ? -1003 : !net ? -1001 : !ChatRelay.post(message) ? -1002 : 0;
			message.status = code == 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
			message.progress = code == 0 ? 100 : 0;
			EMConversation c = conversation(message);
			if (c.getMessage(message.msgId) == null)
				c.messages.add(message);
			save(message, 0);
		}
		done(callback, code, code == -1001 ? "no network" : code == -1003 ? "not logged in" : "no such recipient");
	}

	public EMConversation getConversation(String id) {
		return getConversationByType(id, EMConversation.EMConversationType.Chat);
	}

	public synchronized EMConversation getConversationByType(String id, EMConversation.EMConversationType type) {
		EMConversation c = conversations.get(id);
		if (c == null)
			conversations.put(id, c = new EMConversation(id, type != EMConversation.EMConversationType.Chat));
		return c;
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation c : conversations.values()) {
			EMMessage m = c.getMessage(msgId);
			if (m != null)
				return m;
		}
		List<EMMessage> l = query("id=?", new String[] { msgId }, 1);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Deletes the conversation with its stored messages. */
	public synchronized boolean deleteConversation(String id, boolean isGroup) {
		conversations.remove(id);
		if (db != null)
			db.delete("msg", "conv=?", new String[] { id });
		return true;
	}

	/** Marks a received message read and sends the read receipt to its sender. */
	public synchronized void ackMessageRead(String from, String msgId) {
		EMMessage m = getMessage(msgId);
		if (m != null) {
			m.isAcked = true;
			save(m, 0);
		}
		if (user != null)
			ChatRelay.receipt(from, "read", user, msgId);
	}

	public synchronized void updateMessageBody(EMMessage message) {
		save(message, 0);
	}

	/** Reads the account's conversations, each with its latest messages, from the store. */
	public synchronized void loadAllConversations() {
		conversations.clear();
		if (db == null)
			return;
		Cursor c = db.rawQuery("SELECT conv, MAX(grp), SUM(unread) FROM msg GROUP BY conv", null);
		try {
			while (c.moveToNext()) {
				EMConversation v = new EMConversation(c.getString(0), c.getInt(1) != 0);
				v.unread = c.getInt(2);
				v.loadMoreMsgFromDB(null, options.numberOfMessagesLoaded);
				conversations.put(v.getUserName(), v);
			}
		} finally {
			c.close();
		}
	}

	public synchronized int getUnreadMsgsCount() {
		int n = 0;
		for (EMConversation c : conversations.values())
			n += c.unread;
		return n;
	}

	/** The app came to the front; whether it is in front is read from the ActivityManager when needed. */
	public void activityResumed() {
	}

	public synchronized void addConnectionListener(EMConnectionListener listener) {
		if (!connectionListeners.contains(listener))
			connectionListeners.add(listener);
	}

	public synchronized void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, Arrays.asList(events));
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public String getNewMessageBroadcastAction() {
		return NEW_MESSAGE;
	}

	public String getAckMessageBroadcastAction() {
		return ACK;
	}

	public String getDeliveryAckMessageBroadcastAction() {
		return DELIVERY_ACK;
	}

	/**
	 * Only onSuccess or onError is ever called here, while the SDK also calls onProgress as it
	 * sends a file message.
	 */
	private static void done(EMCallBack callback, int code, String error) {
		if (callback == null)
			return;
		if (code == 0)
			callback.onSuccess();
		else
			callback.onError(code, error);
	}

	private void setConnected(boolean on) {
		if (on == connected)
			return;
		connected = on;
		for (EMConnectionListener l : new ArrayList<EMConnectionListener>(connectionListeners))
			if (on)
				l.onConnected();
			else
				l.onDisconnected(-1001);
	}

	private EMConversation conversation(EMMessage m) {
		return getConversationByType(m.conversationId(), m.chatType == EMMessage.ChatType.Chat
				? EMConversation.EMConversationType.Chat : EMConversation.EMConversationType.GroupChat);
	}

	/** Stores the message, or its new state when it is stored already. */
	synchronized void save(EMMessage m, int unread) {
		if (db == null || m.msgId == null)
			return;
		ContentValues v = new ContentValues();
		v.put("json", m.json().toString());
		if (db.update("msg", v, "id=?", new String[] { m.msgId }) > 0)
			return;
		v.put("id", m.msgId);
		v.put("conv", m.conversationId());
		v.put("grp", m.chatType == EMMessage.ChatType.Chat ? 0 : 1);
		v.put("unread", unread);
		db.insert("msg", null, v);
	}

	synchronized void markRead(String conversation) {
		if (db == null)
			return;
		ContentValues v = new ContentValues();
		v.put("unread", 0);
		db.update("msg", v, "conv=?", new String[] { conversation });
	}

	/** Up to n stored messages of a conversation older than msgId (the latest when null), oldest first. */
	synchronized List<EMMessage> history(String conversation, String msgId, int n) {
		return query("conv=? AND rowid<IFNULL((SELECT rowid FROM msg WHERE id=?),9223372036854775807)",
				new String[] { conversation, msgId == null ? "" : msgId }, n);
	}

	private List<EMMessage> query(String where, String[] args, int n) {
		List<EMMessage> l = new ArrayList<EMMessage>();
		if (db == null)
			return l;
		String[] all = java.util.Arrays.copyOf(args, args.length + 1);
		all[args.length] = String.valueOf(n);
		Cursor c = db.rawQuery("SELECT json FROM msg WHERE " + where + " ORDER BY rowid DESC LIMIT ?", all);
		try {
			while (c.moveToNext())
				l.add(EMMessage.of(c.getString(0)));
		} finally {
			c.close();
		}
		Collections.reverse(l);
		return l;
	}

	/** Takes what the relay holds for the logged-in account: messages and receipts. */
	synchronized void pull() {
		if (user == null)
			return;
		for (Object o : ChatRelay.take(user)) {
			if (o instanceof EMMessage)
				receive((EMMessage) o);
			else
				receipt((String[]) o);
		}
	}

	private void receive(EMMessage m) {
		EMConversation c = conversation(m);
		if (c.getMessage(m.msgId) != null)
			return;
		c.messages.add(m);
		c.unread++;
		save(m, 1);
		if (options.requireDeliveryAck)
			ChatRelay.receipt(m.from, "delivered", user, m.msgId);
		if (ctx != null) {
			ctx.sendOrderedBroadcast(new Intent(NEW_MESSAGE).setPackage(ctx.getPackageName()).putExtra("from", m.from)
					.putExtra("msgid", m.msgId), null);
			notifyInBackground(m);
		}
		EMNotifierEvent e = new EMNotifierEvent(m);
		for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> l : new ArrayList<Map.Entry<EMEventListener, List<EMNotifierEvent.Event>>>(eventListeners.entrySet()))
			if (l.getValue().contains(EMNotifierEvent.Event.EventNewMessage))
				l.getKey().onEvent(e);
	}

	/** A receipt {kind, from, msgId}: marks our sent message read ("read") or delivered, and broadcasts it. */
	private void receipt(String[] r) {
		EMMessage m = getMessage(r[2]);
		boolean read = "read".equals(r[0]);
		if (m != null) {
			if (read)
				m.isAcked = true;
			else
				m.isDelivered = true;
			save(m, 0);
		}
		if (ctx != null)
			ctx.sendOrderedBroadcast(new Intent(read ? ACK : DELIVERY_ACK).setPackage(ctx.getPackageName()).putExtra("from", r[1])
					.putExtra("msgid", r[2]), null);
	}

	/** While the app is in the background, a notification with the texts and screen that the options' listeners give. */
	private void notifyInBackground(EMMessage m) {
		if (!options.showNotificationInBackground || EasyUtils.isAppRunningForeground(ctx))
			return;
		OnMessageNotifyListener t = options.notifyListener;
		String text = t == null ? null : t.onNewMessageNotify(m);
		String title = t == null ? null : t.onSetNotificationTitle(m);
		int icon = t == null ? 0 : t.onSetSmallIcon(m);
		Intent open = options.notificationClickListener == null ? null : options.notificationClickListener.onNotificationClick(m);
		if (open == null)
			open = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel("chat", "chat", NotificationManager.IMPORTANCE_DEFAULT));
			b = new Notification.Builder(ctx, "chat");
		} else
			b = new Notification.Builder(ctx);
		b.setSmallIcon(icon != 0 ? icon : ctx.getApplicationInfo().icon != 0 ? ctx.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(title != null ? title : ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()))
				.setContentText(text != null ? text : m.from).setTicker(text).setAutoCancel(true).setWhen(m.msgTime);
		if (open != null)
			b.setContentIntent(PendingIntent.getActivity(ctx, 0, open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		nm.notify(m.conversationId() == null ? 0 : m.conversationId().hashCode(), b.build());
	}
}
