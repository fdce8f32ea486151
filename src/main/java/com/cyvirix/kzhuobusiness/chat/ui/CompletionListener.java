/*
 * Redraws the thumbnail from the row's current message field, so a recycled row shows the message
 * it now holds.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.media.MediaPlayer;

/** A sent video played to its end: its thumbnail and play button come back. */
class CompletionListener implements MediaPlayer.OnCompletionListener {
	final ChatVideoViewSend view;

	CompletionListener(ChatVideoViewSend view) {
		this.view = view;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		view.showImageThumb(view.mEmmessage);
	}
}
