/*
 * Click listener that finishes the big-image activity it was built with, so any tap closes the
 * screen.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.view.View;

class CloseOnClickListener implements android.view.View.OnClickListener {
	
	final ShowBigImageActivity activity;

	CloseOnClickListener(ShowBigImageActivity showbigimageactivity) {
		activity = showbigimageactivity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
