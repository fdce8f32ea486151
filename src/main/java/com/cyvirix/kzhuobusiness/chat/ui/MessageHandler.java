/*
 * Every code except 1 refreshes the row's status. Code 2 then plays the voice, but only when
 * playOnDownloadSuccess is set and a play listener exists.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.os.Handler;
import android.os.Message;

/** A sent voice's file on the main thread: 1 progress, 2 there (played if asked), 3 failed. */
class MessageHandler extends Handler {
	final ChatVoiceViewSend view;

	MessageHandler(ChatVoiceViewSend view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1)
			view.chatvoice_progresstxt.setText(msg.arg1 + "%");
		else
			view.refreshStatus();
		if (msg.what == 2 && view.playOnDownloadSuccess && view.voicePlayClickListener != null)
			view.voicePlayClickListener.play();
	}
}
