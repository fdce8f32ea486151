/*
 * Chat-login callback for the conversation fragment. Only onError acts, and it logs the failure
 * message; progress and success are ignored.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import com.easemob.EMCallBack;
import com.cyvirix.kzhuobusiness.utils.Logger;

/**
 * 登录
 * 
 */
class LoginCallback implements EMCallBack {
	final ChatAllHistoryFragment fragment;

	LoginCallback(ChatAllHistoryFragment chatallhistoryfragment) {
		fragment = chatallhistoryfragment;
	}

	public void onError(int i, String s) {
		Logger.logWithLocation("test.dev", (new StringBuilder()).append(
				"chatmain login fail ==").append(s).toString());
	}

	public void onProgress(int i, String s) {
	}

	public void onSuccess() {
	}
}
