/*
 * Handles the chat login's result on the main thread, and both paths first dismiss the progress
 * dialog. On success, init builds the chat; on failure, a toast shows and the screen finishes.
 * Progress reports are ignored.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.easemob.EMCallBack;

/** The chat login the screen waited for: the chat opens, or the screen closes. */
class ConnectCallback implements EMCallBack {
	final ChatActivity activity;

	ConnectCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.dismissProgressDialog();
				activity.init();
			}
		});
	}

	@Override
	public void onError(int code, String error) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.dismissProgressDialog();
				ToastUtils.showToast("连接聊天服务器失败");
				activity.finish();
			}
		});
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
