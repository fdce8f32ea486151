/*
 * Background thread that lowers a CustomProgressBar's progress one step at a time until it equals
 * targetValue. Between steps it requests a redraw and sleeps for mSpeed milliseconds.
 */
package com.cyvirix.kzhuobusiness.views;

class ProgressCountdownThread extends Thread {

	final CustomProgressBar bar;
	final int targetValue;

	ProgressCountdownThread(CustomProgressBar customprogressbar, int val) {
		bar = customprogressbar;
		targetValue = val;
	}

	public void run() {
		do {
			bar.mProgress--;
			// Checked right after the decrement, so the target step returns without a redraw. For
			// example, from 5 to 3: it steps to 4 and redraws, then steps to 3 and stops.
			if (bar.mProgress == targetValue) {
				return;
			}
			try {
				// postInvalidate is used because this runs off the UI thread.
				bar.postInvalidate();
				Thread.sleep(bar.mSpeed);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		} while (true);
	}
}
