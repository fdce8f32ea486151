/*
 * Runs initCameraLayout when dispatched, so the recording screen can post camera setup for later
 * instead of doing it at once.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

/** Opens the camera and lays out its preview once the screen is up. */
class InitRunnable implements Runnable {

	final VideoRecordActivity activity;

	InitRunnable(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.initCameraLayout();
	}
}
