/*
 * Stand-in for the UnionPay payment plugin (a billing service). It answers unpaid: startPay() returns
 * -1, plugin not installed, and installUPPayPlugin() installs nothing.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public final class UPPayAssistEx {
	private UPPayAssistEx() {}

	public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		return -1;
	}

	public static void installUPPayPlugin(Context context) {
	}
}
