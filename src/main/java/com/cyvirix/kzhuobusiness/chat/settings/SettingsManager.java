/*
 * A process-wide singleton over the "chat_settings" preferences, with one boolean key per switch,
 * read with a default of true. init must run before getInstance, which otherwise returns null.
 * Setters write at once with commit, so a later read sees the new value.
 */
package com.cyvirix.kzhuobusiness.chat.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat notification switches (sound, vibration, speaker, notification), kept in shared
 * preferences; each is on until switched off.
 */
public class SettingsManager {

	private static SettingsManager instance;
	private final SharedPreferences prefs;

	private SettingsManager(Context context) {
		prefs = context.getSharedPreferences("chat_settings", Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context context) {
		// The application context is kept, so the singleton holds no activity. Calling init again
		// replaces the instance.
		instance = new SettingsManager(context.getApplicationContext());
	}

	public static SettingsManager getInstance() {
		return instance;
	}

	private boolean get(String key) {
		return prefs.getBoolean(key, true);
	}

	private void set(String key, boolean value) {
		// commit writes synchronously on the calling thread.
		prefs.edit().putBoolean(key, value).commit();
	}

	public void setSoundEnabled(boolean on) {
		set("sound", on);
	}

	public boolean isSoundEnabled() {
		return get("sound");
	}

	public void setVibrateEnabled(boolean on) {
		set("vibrate", on);
	}

	public boolean isVibrateEnabled() {
		return get("vibrate");
	}

	public void setSpeakerEnabled(boolean on) {
		set("speaker", on);
	}

	public boolean isSpeakerEnabled() {
		return get("speaker");
	}

	public void setNotifyEnabled(boolean on) {
		set("notify", on);
	}

	public boolean isNotifyEnabled() {
		return get("notify");
	}
}
