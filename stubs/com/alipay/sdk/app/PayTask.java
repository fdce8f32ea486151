/*
 * Stand-in for the Alipay SDK's payment task (a billing service). It answers unpaid: pay() returns
 * resultStatus 6001, cancelled by the user. Test hook (only a test calls it):
 * PayTask.answerPaidForTest(true) makes pay() answer resultStatus 9000, paid, until set back to false.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	public static void answerPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public PayTask(Activity activity) {
	}

	/** Alipay's answer string: resultStatus={code};memo={...};result={...}. */
	public String pay(String orderInfo) {
		// Returns at once, where the SDK's pay blocks until the payment screen closes.
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}" : "resultStatus={6001};memo={};result={}";
	}
}
