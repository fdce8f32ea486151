/* Stand-in for the WeChat SDK's API to the WeChat app. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);
	int getWXAppSupportAPI();
	/**
	 * The SDK's sendReq takes any BaseReq, while this one takes only a PayReq.
	 */
	boolean sendReq(PayReq req);
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
