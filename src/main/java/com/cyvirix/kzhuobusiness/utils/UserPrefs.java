/*
 * Wraps one private SharedPreferences file with typed getters and setters, each write committed
 * synchronously. Session fields use private key names through get and put, which always go through
 * the application object. The public methods take any Context, and both routes reach the same
 * file. clear wipes settings and session together.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;

/**
 * The user's settings and session, in one SharedPreferences file. The session getters read the
 * keys that the login screens write ("SIG", "CARDID", "UserId", and AccountStore's "providerId").
 */
public class UserPrefs {

	private static final String FILE = "kzhuoshop_user";

	// Each key goes by two names in the callers.
	public static final String KEY_LAT = "lat", latKey = KEY_LAT;
	public static final String KEY_LNG = "lng", lngKey = KEY_LNG;
	public static final String KEY_PROVIDER_NAME = "providerName", providerNameKey = KEY_PROVIDER_NAME;
	public static final String providerIconKey = "providerIcon";

	/**
	 * These key names are private, so session values are changed only through the named methods
	 * below.
	 */
	private static final String SIG = "SIG", CARD_ID = "CARDID", USER_ID = "UserId", PROVIDER_ID = "providerId",
			NAME = "name";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// A missing key reads as an empty string, not null.
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes to disk before it returns, so it blocks the calling thread until the value
		// is stored.
		prefs(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void clear(Context context) {
		prefs(context).edit().clear().commit();
	}

	private static String get(String key) {
		return getString(KzhuoshopApplication.getInstance(), key);
	}

	private static void put(String key, String value) {
		putString(KzhuoshopApplication.getInstance(), key, value);
	}

	/** The session's sig, the key that requests are signed with. */
	public static String getAccount() {
		// Returns an empty string when no sig has been saved.
		return get(SIG);
	}

	public static String getCardId() {
		return get(CARD_ID);
	}

	public static String getUserId() {
		return get(USER_ID);
	}

	public static String getProviderId() {
		return get(PROVIDER_ID);
	}

	public static void saveAccount(String sig) {
		put(SIG, sig);
	}

	/**
	 * Writes the same SIG key as saveAccount, so whichever of the two runs last decides what
	 * getAccount returns.
	 */
	public static void saveSigLogout(String sig) {
		put(SIG, sig);
	}

	public static void saveCardId(String cardId) {
		put(CARD_ID, cardId);
	}

	public static void saveUserId(String userId) {
		put(USER_ID, userId);
	}

	public static void saveProviderId(String providerId) {
		put(PROVIDER_ID, providerId);
	}

	public static void setName(String name) {
		// There is no named getter for this key; getString(context, "name") reads it.
		put(NAME, name);
	}
}
