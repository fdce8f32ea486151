/*
 * Forwards each touch on a view to a gesture detector and returns its result, so the view consumes
 * the event only when the detector handles it.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	final RiceInfoActivity riceInfoActivity;
	final GestureDetector gestureDetector;

	GestureTouchListener(final RiceInfoActivity riceInfoActivity, final GestureDetector gestureDetector) {
		this.riceInfoActivity = riceInfoActivity;
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
