/*
 * Forwards lifecycle and event calls unchanged to the Umeng MobclickAgent, so screens depend on
 * this one class. onResume/onPause per activity, and onPageStart/onPageEnd with the same page
 * name, are called in pairs so the agent can time them.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/** The app's page and event statistics, handed to the analytics agent. */
public class PageTracker {

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void onPageStart(String page) {
		MobclickAgent.onPageStart(page);
	}

	public static void onPageEnd(String page) {
		MobclickAgent.onPageEnd(page);
	}

	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
		MobclickAgent.onEvent(context, eventId, params);
	}
}
