/*
 * Ties the record button's press to the activity. Pressing selects the button and starts
 * recording. Lifting or cancelling deselects it and stops recording, so each start is paired with
 * a stop.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.view.MotionEvent;
import android.view.View;

/** Hold to record: recording runs while the button is pressed. */
class RecordTouchListener implements View.OnTouchListener {

	final VideoRecordActivity activity;

	RecordTouchListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A disabled button lets the touch pass on and starts nothing.
		if (!v.isEnabled())
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setSelected(true);
			activity.startRecording();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.setSelected(false);
			activity.stopRecording();
			break;
		}
		// Returning true claims the gesture, so the later up or cancel event is delivered here.
		return true;
	}
}
