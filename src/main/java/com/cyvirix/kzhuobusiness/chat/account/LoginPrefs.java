/*
 * Keeps the login username and password in the app's default shared preferences and passes the
 * sound, vibrate, speaker and notify switches through to the SettingsManager singleton. The
 * constructor must run before any switch is read or set, because it initialises SettingsManager
 * with the given context. The credential setters return the result of commit, and the getters
 * return null when nothing has been saved. Multi-account support is always reported as off, and
 * the app id is a fixed string.
 */
package com.cyvirix.kzhuobusiness.chat.account;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cyvirix.kzhuobusiness.chat.settings.SettingsManager;

/**
 * 登录设置
 */
public class LoginPrefs extends AccountSettings {

	private static final String USERNAME_KEY = "username";
	private static final String PASSWORD_KEY = "pwd";
	protected Context context = null;

	public LoginPrefs(Context context) {
		this.context = context;
		// Every switch method below calls SettingsManager.getInstance(), so this initialisation
		// has to come first.
		SettingsManager.init(this.context);
	}

	@Override
	public void setSoundEnabled(boolean doSound) {
		SettingsManager.getInstance().setSoundEnabled(doSound);
	}

	@Override
	public boolean isSoundEnabled() {
		return SettingsManager.getInstance().isSoundEnabled();
	}

	@Override
	public void setVibrateEnabled(boolean doVibrate) {
		SettingsManager.getInstance().setVibrateEnabled(doVibrate);
	}

	@Override
	public boolean isVibrateEnabled() {
		return SettingsManager.getInstance().isVibrateEnabled();
	}

	@Override
	public void setSpeakerEnabled(boolean useSpeaker) {
		SettingsManager.getInstance().setSpeakerEnabled(useSpeaker);
	}

	@Override
	public boolean isSpeakerEnabled() {
		return SettingsManager.getInstance().isSpeakerEnabled();
	}

	@Override
	public void setNotifyEnabled(boolean doNotify) {
		SettingsManager.getInstance().setNotifyEnabled(doNotify);
	}

	@Override
	public boolean isNotifyEnabled() {
		return SettingsManager.getInstance().isNotifyEnabled();
	}

	@Override
	public boolean isMultiAccountEnabled() {
		// Fixed to false; nothing stored can change it.
		return false;
	}

	@Override
	public boolean setUsername(String username) {
		// commit writes synchronously and returns whether the write succeeded, which becomes this
		// method's result. Passing null removes the key, so getUsername returns null afterwards.
		return PreferenceManager.getDefaultSharedPreferences(this.context)
				.edit().putString(USERNAME_KEY, username).commit();
	}

	@Override
	public String getUsername() {
		// Returns null if no username was ever committed under USERNAME_KEY.
		return PreferenceManager.getDefaultSharedPreferences(this.context)
				.getString(USERNAME_KEY, null);
	}

	@Override
	public boolean setPassword(String password) {
		return PreferenceManager.getDefaultSharedPreferences(this.context)
				.edit().putString(PASSWORD_KEY, password).commit();
	}

	@Override
	public String getPassword() {
		return PreferenceManager.getDefaultSharedPreferences(this.context)
				.getString(PASSWORD_KEY, null);
	}

	@Override
	public String getAppId() {
		return "com.cyvirix.kzhuobusiness";
	}

}
