package com.cyvirix.kzhuobusiness.chat.ui;

import android.os.Handler;
import android.os.Message;

/** A received voice's file on the main thread: 1 progress, 2 there (played if asked), 3 failed. */
class VoiceHandler extends Handler {
	final ChatVoiceViewReceive view;

	VoiceHandler(ChatVoiceViewReceive view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			view.chatvoice_progresstxt.setText(msg.arg1 + "%");
			return;
		}
		view.refreshStatus();
		if (view.playOnDownloadSuccess && view.voicePlayClickListener != null)
			view.voicePlayClickListener.play();
	}
}
