/*
 * Looping is set on every prepare, so a reloaded video loops as well.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.media.MediaPlayer;

/** The short video plays over and over. */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoPlayActivity activity;

	VideoPreparedListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.setLooping(true);
	}
}
