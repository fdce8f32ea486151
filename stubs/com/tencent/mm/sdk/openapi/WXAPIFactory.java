/*
 * Stand-in for the WeChat SDK's factory (a billing service): the WeChat app is not installed, so the API
 * it makes reports support level 0 and sends nothing (sendReq false). Test hook (only a test calls it):
 * WXAPIFactory.answerPaidForTest(true) makes the APIs report a support level that can pay (570425345)
 * and accept the request (sendReq true); WeChat's answer itself goes to the app's WXPayEntryActivity.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {
	private static volatile boolean paid;

	private WXAPIFactory() {}

	public static void answerPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return paid;
			}

			public int getWXAppSupportAPI() {
				return paid ? 570425345 : 0;
			}

			public boolean sendReq(PayReq req) {
				return paid;
			}
		};
	}
}
