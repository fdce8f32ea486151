/*
 * Runs ChatActivity.init on the UI thread once the login callback reports success.
 */
package com.cyvirix.kubang.chat.activity;

class InitRunnable implements Runnable {
	final ChatCallback callback;
	InitRunnable(final ChatCallback c){
		callback=c;
	}

	@Override
	public void run() {
		callback.activity.init();
	}
}
