/*
 * Hides the emoji panel on every touch of the box. Returning false lets the box handle the touch
 * as usual.
 */
package com.cyvirix.weibo.activity;

import android.view.MotionEvent;
import android.view.View;

/** Touching the text box closes the emoji panel. */
class EditTouchListener implements View.OnTouchListener {
	final SendBroadcastActivity activity;

	EditTouchListener(SendBroadcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.layout_emoji.setVisibility(View.GONE);
		return false;
	}
}
