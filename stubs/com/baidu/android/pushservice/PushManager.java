/* Stand-in for the Baidu push service (an outside service): starting it does nothing. */
package com.baidu.android.pushservice;

import android.content.Context;

public final class PushManager {
	private PushManager() {}

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
