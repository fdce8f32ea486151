/*
 * Hides the fragment's soft keyboard on any touch and returns false, so the touched view still
 * handles the event.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class SlidingViewTouchListener implements android.view.View.OnTouchListener {
	final ChatAllHistoryFragment fragment;

	SlidingViewTouchListener(ChatAllHistoryFragment chatallhistoryfragment) {
		fragment = chatallhistoryfragment;
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		fragment.hideKeyboard();
		return false;
	}
}
