/*
 * Holds a sent voice row and its message; when run, it asks the row to refresh its status on
 * whatever thread it was posted to.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import com.easemob.chat.EMMessage;

/** Redraws a sent voice's row on the main thread. */
class UpdateSendedViewTask implements Runnable {
	final ChatVoiceViewSend view;
	final EMMessage message;

	UpdateSendedViewTask(ChatVoiceViewSend view, EMMessage message) {
		this.view = view;
		this.message = message;
	}

	@Override
	public void run() {
		view.refreshStatus();
	}
}
