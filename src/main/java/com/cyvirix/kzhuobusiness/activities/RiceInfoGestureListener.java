/*
 * Turns a single tap into message 65281 sent to the rice info handler after a delay.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

class RiceInfoGestureListener extends GestureDetector.SimpleOnGestureListener {
	final RiceInfoActivity riceInfoActivity;

	RiceInfoGestureListener(final RiceInfoActivity riceInfoActivity) {
		this.riceInfoActivity = riceInfoActivity;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_UP) {
			// Any pending copy is removed first, so taps less than 200 ms apart collapse into one
			// delayed message.
			riceInfoActivity.mHandler.removeMessages(65281);
			riceInfoActivity.mHandler.sendEmptyMessageDelayed(65281, 200L);
		}
        return super.onSingleTapUp(e);
	}
}
