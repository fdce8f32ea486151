/*
 * On both success and error it posts itself to the row's queue, where run refreshes the status.
 * Progress is ignored, so the row changes only at the end.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import com.easemob.EMCallBack;

/** A video sent again: its row shows how it went, on the main thread. */
class SendCallback implements EMCallBack, Runnable {
	final ChatVideoViewSend view;

	SendCallback(ChatVideoViewSend view) {
		this.view = view;
	}

	@Override
	public void onSuccess() {
		view.post(this);
	}

	@Override
	public void onError(int code, String error) {
		view.post(this);
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void run() {
		view.refreshStatus();
	}
}
