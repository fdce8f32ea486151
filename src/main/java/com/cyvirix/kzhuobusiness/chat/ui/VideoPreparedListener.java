/*
 * Once the media player has prepared a received video, hides the row's loading bar and progress
 * view so that only the video stays in view.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.media.MediaPlayer;
import android.view.View;

/** A received video ready to play inline: the loading marks go. */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final ChatVideoViewReceive view;

	VideoPreparedListener(ChatVideoViewReceive view) {
		this.view = view;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		view.loadingBar.setVisibility(View.GONE);
		view.loadingProgress.setVisibility(View.GONE);
	}
}
