package com.easemob.util;

import android.util.Log;

/** Stands in for the chat SDK's EMLog: debug logging that debugMode switches off. */
public class EMLog {
	public static boolean debugMode = true;

	public static void d(String tag, String message) {
		if (debugMode)
			Log.d(tag, message);
	}
}
