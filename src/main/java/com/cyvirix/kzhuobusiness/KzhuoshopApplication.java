/*
 * Holds static access to the application instance, the main thread, its thread id and a
 * main-thread Handler, all set in onCreate. The session sig is kept in memory and copied to and
 * from UserPrefs: onSigUpdated saves it, initAppState reads it back, and resetSession clears only
 * the in-memory copy.
 */
package com.cyvirix.kzhuobusiness;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Process;

import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

/**
 * The app: its one instance, the main thread, and the session's sig (the key requests are signed
 * with, kept in UserPrefs).
 */
public class KzhuoshopApplication extends Application {

	private static KzhuoshopApplication instance;
	private static Handler mainHandler;
	private static Thread mainThread;
	private static int mainThreadId;

	private String sig;

	@Override
	public void onCreate() {
		super.onCreate();
		// The statics are set here, so getInstance and getContext return null before onCreate
		// runs.
		instance = this;
		mainThread = Thread.currentThread();
		// The Linux thread id of the main thread, which differs from Thread.getId.
		mainThreadId = Process.myTid();
		// Created on the main thread, so its Looper is the main one and anything posted to it runs
		// there.
		mainHandler = new Handler();
		AppConfig.userAvatarUrl = CommonUtils.getUuid(this);
	}

	public static KzhuoshopApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public static Thread getMainThread() {
		return mainThread;
	}

	public static int getMainThreadId() {
		return mainThreadId;
	}

	public static Handler getMainHandler() {
		return mainHandler;
	}

	public void setSig(String sig) {
		this.sig = sig;
	}

	/** The sig just set becomes the key that requests are signed with. */
	public void onSigUpdated() {
		// Stores the sig currently held in memory through UserPrefs.saveAccount; call setSig
		// first.
		UserPrefs.saveAccount(sig);
	}

	/** Takes up the session kept from the last run. */
	public void initAppState() {
		sig = UserPrefs.getAccount();
	}

	public void initOnLaunch() {
		initAppState();
	}

	/** Drops the session held in memory before a new login. */
	public void resetSession() {
		// Only the in-memory value is cleared; the copy in UserPrefs stays until onSigUpdated
		// overwrites it.
		sig = null;
	}

	public void prepareLogin() {
		resetSession();
	}
}
