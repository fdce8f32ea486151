/*
 * Passes each SDK callback on as a message to the row's handler, so the handler, not this
 * callback, touches the views. The caller sets the three codes, which lets the same class serve
 * both thumbnail and video downloads.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import com.easemob.EMCallBack;

/** A sent video's file or thumbnail fetched: told to the row's handler under the row's codes for progress, success and error. */
class DownloadCallback implements EMCallBack {
	final ChatVideoViewSend view;
	final int progressCode, successCode, errorCode;

	DownloadCallback(ChatVideoViewSend view, int progressCode, int successCode, int errorCode) {
		this.view = view;
		this.progressCode = progressCode;
		this.successCode = successCode;
		this.errorCode = errorCode;
	}

	@Override
	public void onSuccess() {
		view.mHandler.sendEmptyMessage(successCode);
	}

	@Override
	public void onError(int code, String error) {
		view.mHandler.sendEmptyMessage(errorCode);
	}

	@Override
	public void onProgress(int progress, String status) {
		// Progress travels in arg1; arg2 is 0.
		view.mHandler.sendMessage(view.mHandler.obtainMessage(progressCode, progress, 0));
	}
}
