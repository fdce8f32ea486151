/*
 * Gives static, Context-free access to the logged-in user by reading two stores. UserPrefs holds
 * the login flag, the id and the coordinates, and PrefsStore holds the chat id, nickname, stored
 * longs and address.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.content.Context;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;

/** The logged-in user as the group, weibo and group-chat screens read it: ids, names and the last position. */
public class UserSession {
	/**
	 * Aliases of PrefsStore's keys, so nickname and avatar lookups use the chat store's key names.
	 */
	public static final String KEY_USERNAME = PrefsStore.USER_NAME, KEY_AVATAR = PrefsStore.USER_ICON;

	private static Context app() {
		return KzhuoshopApplication.getInstance();
	}

	public static boolean isLoggedIn() {
		// The same test as TaskUtils.checkLogin, but without the toast.
		return "loginednew".equals(UserPrefs.getString(app(), "loginStatus"));
	}

	public static String getUserId() {
		return UserPrefs.getUserId();
	}

	/** The chat account of the logged-in user. */
	public static String getHxUserId() {
		return PrefsStore.getStringOrEmpty(app(), "hxuserid");
	}

	public static String getNickname() {
		return getString(app(), KEY_USERNAME);
	}

	public static String getString(Context context, String key) {
		return PrefsStore.getStringOrEmpty(context, key);
	}

	public static long getLong(Context context, String key, long defValue) {
		return PrefsStore.getLong(context, key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		PrefsStore.saveLong(context, key, value);
	}

	public static String getLatitude() {
		// When no position was ever saved, fixed default coordinate strings are returned rather
		// than empty strings.
		return UserPrefs.getString(app(), UserPrefs.latKey, "39.89477");
	}

	public static String getLongitude() {
		return UserPrefs.getString(app(), UserPrefs.lngKey, "116.424192");
	}

	public static String getAddress() {
		return PrefsStore.getBaiduLocationAddr();
	}
}
