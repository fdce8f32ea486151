package com.cyvirix.kzhuobusiness.chat.ui;

import com.easemob.EMCallBack;

/** A sent video's thumbnail fetched: told to the row's handler. */
class DownloadCallback implements EMCallBack {
	final ChatVideoViewSend view;

	DownloadCallback(ChatVideoViewSend view) {
		this.view = view;
	}

	@Override
	public void onSuccess() {
		view.mHandler.sendEmptyMessage(200);
	}

	@Override
	public void onError(int code, String error) {
		view.mHandler.sendEmptyMessage(300);
	}

	@Override
	public void onProgress(int progress, String status) {
		view.mHandler.sendMessage(view.mHandler.obtainMessage(100, progress, 0));
	}
}
