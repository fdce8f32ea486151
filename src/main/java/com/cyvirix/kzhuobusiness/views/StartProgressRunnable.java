/*
 * Runnable that sets a CircularProgressBar to running when it runs.
 */
package com.cyvirix.kzhuobusiness.views;

class StartProgressRunnable implements Runnable{
	
	final CircularProgressBar progressBar;
	
	StartProgressRunnable(CircularProgressBar circularprogressbar) {
		progressBar = circularprogressbar;
	}
	
	public void run() {
		progressBar.setRunning(true);
	}
}
