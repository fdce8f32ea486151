/* Stand-in for the WeChat SDK's answer to a request: errCode 0 done, -2 cancelled by the user, else failed. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	/**
	 * The SDK's BaseResp is abstract and also has errStr, transaction and openId, while this one
	 * has only errCode.
	 */
	public int errCode;
}
