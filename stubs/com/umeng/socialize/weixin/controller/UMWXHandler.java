/* Stand-in for the Umeng social share SDK's WeChat platform handler: adding it does nothing. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean circle) {
	}

	public void addToSocialSDK() {
	}
}
