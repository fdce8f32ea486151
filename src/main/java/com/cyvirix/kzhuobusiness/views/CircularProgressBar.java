/*
 * setRunning only toggles visibility, and INVISIBLE rather than GONE keeps the bar's space in the
 * layout while it is stopped.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A spinner shown while running. Nothing in the app shows one; StartProgressRunnable starts it. */
public class CircularProgressBar extends ProgressBar {

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRunning(boolean running) {
		setVisibility(running ? VISIBLE : INVISIBLE);
	}
}
