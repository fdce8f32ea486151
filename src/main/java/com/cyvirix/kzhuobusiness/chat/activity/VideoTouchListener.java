/*
 * Toggles play and pause only when the finger lifts, so a press alone does nothing. The listener
 * must sit on a VideoView, because the view is cast to one.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

/** A tap on the video pauses it, or plays it again. */
class VideoTouchListener implements View.OnTouchListener {

	final VideoPlayActivity activity;

	VideoTouchListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			VideoView video = (VideoView) v;
			if (video.isPlaying())
				video.pause();
			else
				video.start();
		}
		// Consuming every event makes sure the up event is delivered here.
		return true;
	}
}
