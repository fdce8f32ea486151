/*
 * Redraws the thumbnail from the row's current message field when playback ends, so it follows
 * whichever message the recycled row now holds.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.media.MediaPlayer;

/** A received video played to its end: its thumbnail and play button come back. */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final ChatVideoViewReceive view;

	PlaybackCompletionListener(ChatVideoViewReceive view) {
		this.view = view;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		view.showImageThumb(view.mEmmessage);
	}
}
