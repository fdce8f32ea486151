/*
 * Sets the download dialog's text on the UI thread to the message followed by the percentage; for
 * progress 45 it appends "45%".
 */
package com.cyvirix.kzhuobusiness.chat.activity;

class ProgressMessageRunnable implements Runnable {
	final String message;
	final int progress;
	final ImageDownloadCallback callback;

	ProgressMessageRunnable(ImageDownloadCallback imagedownloadcallback,
			String s, int i) {
		callback = imagedownloadcallback;
		message = s;
		progress = i;
	}

	public void run() {
		callback.activity.pd.setMessage((new StringBuilder())
				.append(message).append(progress).append("%").toString());
	}
}
