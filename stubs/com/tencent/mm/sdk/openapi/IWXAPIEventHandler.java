/* Stand-in for the WeChat SDK's handler of WeChat's answers (the app's wxapi entry screens implement it). */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	/**
	 * The SDK's handler also has onReq for requests from WeChat, while this one has only onResp.
	 */
	void onResp(BaseResp resp);
}
