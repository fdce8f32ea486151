package com.cyvirix.kzhuobusiness.chat.activity;

/**
 * On the UI thread, dismisses the activity's progress dialog and shows its default image resource
 * after a failed download.
 */
class DownloadFailedRunnable implements Runnable {
	final ImageDownloadCallback callback;

	DownloadFailedRunnable(ImageDownloadCallback imagedownloadcallback) {
		callback = imagedownloadcallback;
	}

	public void run() {
		callback.activity.pd.dismiss();
		callback.activity.image
				.setImageResource(callback.activity.default_res);
	}
}
