/*
 * Relays the SDK's auto-login result to ChatActivity: success runs init on the UI thread, failure
 * shows a toast there, and progress is ignored.
 */
package com.cyvirix.kubang.chat.activity;

import com.easemob.EMCallBack;

class ChatCallback implements EMCallBack {
	final ChatActivity activity;
	ChatCallback(final ChatActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onSuccess() {
		activity.runOnUiThread(new InitRunnable(this));
	}

	@Override
	public void onProgress(int arg0, String arg1) {
		
	}

	@Override
	public void onError(int arg0, String arg1) {
		activity.runOnUiThread(new ConnectFailToast(this));
		
	}
	
}
