/*
 * Handles the sent row's codes much like the receive handler, but refreshes the status rather than
 * toggling the loading marks. 242 and 243 both close the progress dialog and refresh; 242 then
 * plays the video.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.os.Handler;
import android.os.Message;

import com.cyvirix.kubang.dialog.VideoProgressDialog;

/**
 * A sent video's row on the main thread: 100/200/300 its thumbnail's progress, arrival, failure; 400 the
 * sending's progress; 241/242/243 the video's download progress, arrival (then it plays), failure.
 */
class ThumbHandler extends Handler {
	final ChatVideoViewSend view;

	ThumbHandler(ChatVideoViewSend view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			view.loadingProgress.setText(msg.arg1 + "");
			break;
		case 241:
			// The dialog is created on the first progress message and reused after that.
			if (view.videoPrgressD == null)
				view.videoPrgressD = new VideoProgressDialog(view.getContext());
			view.videoPrgressD.show();
			view.videoPrgressD.setProgress(msg.arg1);
			break;
		case 242:
			if (view.videoPrgressD != null)
				view.videoPrgressD.dismiss();
			view.refreshStatus();
			view.checkVideoDownedAndPlay();
			break;
		case 243:
			if (view.videoPrgressD != null)
				view.videoPrgressD.dismiss();
			view.refreshStatus();
			break;
		// 200, 300, 400 and any unknown code only refresh the row's status.
		default:
			view.refreshStatus();
		}
	}
}
