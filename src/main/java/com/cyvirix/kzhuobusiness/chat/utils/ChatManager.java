/*
 * Process-wide entry point to the chat service, built lazily from the application context.
 * Construction turns off the chat SDK's debug logging and initializes a ChatSdk, which holds the
 * current chat username and password. login checks state, input and network, then hands a
 * LoginCallback to the chat SDK; on success that callback stores the credentials and loads groups
 * and conversations. autoLogin replays credentials saved in preferences, and assignSortKey derives
 * a contact's index letter.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.chat.sdkhelper.ChatSdk;
import com.cyvirix.kzhuobusiness.chat.dao.User;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

public class ChatManager {

	public Context context;

	public static ChatManager instance;

	public static ChatSdk chatSdk = null;

	public static final java.lang.Object instanceLock = new java.lang.Object();

	/**
	 * Double-checked locking on instanceLock so only the first caller builds the manager.
	 */
	public static ChatManager getInstance() {
		if (instance == null) {
			synchronized (instanceLock) {
				if (instance == null) {
					instance = new ChatManager(KzhuoshopApplication.getInstance());
				}
			}
		}

		return instance;
	}

	/**
	 * Debug flags are cleared before ChatSdk is created, so its setup runs with logging off.
	 */
	private ChatManager(final Application context) {
		// 关闭 EMChatConfig 和 EMLog 的debugmode
		EMChatConfig.debugMode = false;
		EMLog.debugMode = false;

		chatSdk = new ChatSdk();
		chatSdk.init2(context);
		this.context = context;
	}

	public boolean isLoggedIn() {
		if (chatSdk != null) {
			return chatSdk.isLoggedIn();
		}
		return false;
	}

	public String getCurrentUsername() {

		return chatSdk.getUsername();/* 获取当前登录用户名 */
	}

	public String getCurrentPassword() {
		return chatSdk.getPassword();
	}

	public void saveUsername(String chatUsername) {
		chatSdk.setUsername(chatUsername);
	}

	public void savePassword(String chatPassword) {
		chatSdk.setPassword(chatPassword);
	}

	public void logout(final EMCallBack callback) {
		chatSdk.logout2(callback);
	}

	/**
	 * 自动登录
	 */
	public boolean autoLogin(Context context, EMCallBack emCallback) {
		// Returns true when saved credentials were found and a login was started, not when it
		// succeeded; login may still stop early, e.g. without network.
		boolean isM = false;

		String hxusername = PrefsStore.getStringOrEmpty(context, "hxuserid");
		String hxpassword = PrefsStore.getStringOrEmpty(context, "hxpassword");

		if (hxusername != null && !hxusername.isEmpty() && hxpassword != null && !hxpassword.isEmpty()) {
			isM = true;
			getInstance().login(hxusername, hxpassword, emCallback);
		} else {
			String str = "请登录后使用...";
			CommonUtils.showToastMessage(context, str);
		}

		return isM;
	}

	// 登陆环信
	public void login(final String username, final String password, final EMCallBack emCallback) {
		// Nothing happens, and emCallback is not called, while a logout is in progress or either
		// credential is null or empty; without network only a toast is shown.
		if (!ChatSdk.getInstance().isLoggingOut() && (username != null && username.length() >= 1) && (password != null && password.length() >= 1)) {
			if (!ChatUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
				return;
			}
			// Recorded when the request is sent, before its result is known.
			currentUsername = username;
			EMChatManager.getInstance().login(username, password, new LoginCallback(this, username, password, emCallback));// 登陆环信
		}
	}

	public static String currentUsername = "";

	/**
	 * Sets u's alias from the nick, else the username, which must be non-empty: "" for the
	 * new-friends item, "#" for a leading digit, else the upper-cased first letter of the first
	 * character's pinyin, e.g. a name starting with 张 gives "Z"; anything outside A-Z becomes "#".
	 */
	protected void assignSortKey(String id, User u) {
		String name = "";
		if (!TextUtils.isEmpty(u.getNick())) {
			name = u.getNick();
		} else {
			name = u.getUsername();
		}
		if (id.equals("item_new_friends")) {// 新好友
			u.setAlias("");
		} else if (Character.isDigit(name.charAt(0))) {
			u.setAlias("#");
		} else {
			u.setAlias(HanziToPinyin.getInstance().get(name.substring(0, 1)).get(0).target.substring(0, 1)
					.toUpperCase());
			char header = u.getAlias().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				u.setAlias("#");
			}
		}
	}
}
