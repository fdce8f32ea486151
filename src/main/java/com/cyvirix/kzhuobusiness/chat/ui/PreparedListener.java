/*
 * Hides both the loading bar and the progress text once the player is prepared. It doesn't start
 * playback or change the player.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.media.MediaPlayer;
import android.view.View;

/** A sent video ready to play inline: the loading marks go. */
class PreparedListener implements MediaPlayer.OnPreparedListener {
	final ChatVideoViewSend view;

	PreparedListener(ChatVideoViewSend view) {
		this.view = view;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		view.loadingBar.setVisibility(View.GONE);
		view.loadingProgress.setVisibility(View.GONE);
	}
}
