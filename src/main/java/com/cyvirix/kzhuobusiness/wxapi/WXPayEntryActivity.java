/*
 * Passes its launch intent to the WeChat API with itself as the handler, then finishes at once.
 * onResp turns the response code into a result word and broadcasts it.
 */
package com.cyvirix.kzhuobusiness.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat hands its answer to a payment to this screen; it is broadcast to ChargeDialog's
 * PayResultReceiver (pay_result success, cancel or fail) and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent delivers the parsed response to the onResp of the handler passed in here.
		WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// 0 is success and -2 is user cancel. Every other code is reported as fail.
		String result = resp.errCode == 0 ? "success" : resp.errCode == -2 ? "cancel" : "fail";
		// Receivers match on this action string and read the pay_result extra.
		Intent intent = new Intent("com.cyvirix.kzshop.result.wxpay");
		intent.putExtra("from", "WXPayEntryActivity");
		intent.putExtra("pay_result", result);
		sendBroadcast(intent);
	}
}
