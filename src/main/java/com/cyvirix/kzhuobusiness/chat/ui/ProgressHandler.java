/*
 * Updates the received video's row from handler messages. The thumbnail codes toggle the loading
 * marks and redraw the thumbnail. The video codes share a single progress dialog, created the
 * first time progress arrives.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvirix.kubang.dialog.VideoProgressDialog;

/**
 * A received video's row on the main thread: 100/200/300 its thumbnail's progress, arrival, failure;
 * 241/242/243 the video's download progress, arrival (then it plays), failure.
 */
class ProgressHandler extends Handler {
	final ChatVideoViewReceive view;

	ProgressHandler(ChatVideoViewReceive view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// Progress shows as the bare number, for example 45.
			view.loadingProgress.setText(msg.arg1 + "");
			break;
		case 200:
			view.loadingBar.setVisibility(View.GONE);
			view.loadingProgress.setVisibility(View.GONE);
			view.showImageThumb(view.mEmmessage);
			break;
		case 300:
			view.loadingBar.setVisibility(View.GONE);
			view.loadingProgress.setVisibility(View.GONE);
			break;
		case 241:
			if (view.videoPrgressD == null)
				view.videoPrgressD = new VideoProgressDialog(view.getContext());
			view.videoPrgressD.show();
			view.videoPrgressD.setProgress(msg.arg1);
			break;
		// Every other code, meaning 242, 243 or an unknown one, closes the dialog; only 242 goes
		// on to play the video.
		default:
			if (view.videoPrgressD != null)
				view.videoPrgressD.dismiss();
			if (msg.what == 242)
				view.checkVideoDownedAndPlay();
		}
	}
}
