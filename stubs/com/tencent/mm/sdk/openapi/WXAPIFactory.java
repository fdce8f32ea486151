/*
 * Stand-in for the WeChat SDK's factory (a billing service): the WeChat app is not installed, so the API
 * it makes reports support level 0 and sends nothing (sendReq false). Test hook (only a test calls it):
 * WXAPIFactory.answerPaidForTest(true) makes the APIs report a support level that can pay (570425345)
 * and accept the request (sendReq true); WeChat's answer, paid, then goes to the app's
 * wxapi.WXPayEntryActivity, which hands it to handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {
	private static final String ERR_CODE = "wxapi_resp_errcode";
	private static volatile boolean paid;

	private WXAPIFactory() {}

	public static void answerPaidForTest(boolean answerPaid) {
		paid = answerPaid;
	}

	/**
	 * appId and checkSignature are ignored here, while the SDK's API uses them to register with
	 * WeChat and to check its signature.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return paid;
			}

			public int getWXAppSupportAPI() {
				return paid ? 570425345 : 0;
			}

			public boolean sendReq(PayReq req) {
				if (paid) {
					context.startActivity(new Intent().setClassName(context,
							context.getPackageName() + ".wxapi.WXPayEntryActivity").putExtra(ERR_CODE, 0));
				}
				return paid;
			}

			// Only this stub's own errcode extra is read, not the extras that WeChat itself sends
			// back.
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
