/* Stand-in for the Umeng analytics agent (an outside service): it records nothing. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {
	private MobclickAgent() {}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> params) {
	}
}
