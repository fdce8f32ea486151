/*
 * Updates the row with the message given at construction, not the row's current message, on
 * success and error alike. Progress is ignored. Nothing here moves the call onto the main thread.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/** A voice sent again: its row shows how it went. */
class SendMessageCallback implements EMCallBack {
	final ChatVoiceViewSend view;
	final EMMessage message;

	SendMessageCallback(ChatVoiceViewSend view, EMMessage message) {
		this.view = view;
		this.message = message;
	}

	@Override
	public void onSuccess() {
		view.updateSendedView(message);
	}

	@Override
	public void onError(int code, String error) {
		view.updateSendedView(message);
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
