/*
 * Stand-in for the UnionPay payment plugin (a billing service). It answers unpaid: startPay() returns
 * -1, plugin not installed, and installUPPayPlugin() installs nothing. Test hook (only a test calls
 * it): UPPayAssistEx.answerPaidForTest(true) makes startPay() return 0 and answer the activity, as the
 * plugin does, through onActivityResult(10, RESULT_OK, data with "pay_result" = "success"), posted
 * on the main thread.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public final class UPPayAssistEx {
	private static volatile boolean paid;

	private UPPayAssistEx() {}

	public static void answerPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		if (!paid) return -1;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, 10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		return 0;
	}

	public static void installUPPayPlugin(Context context) {
	}
}
