/*
 * Forwards each send event of a message to the chat screen's handler. Success and progress each
 * send their own code, and failure sends 0xf04, which MainHandler turns into a toast.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import com.easemob.EMCallBack;

/** A message sent (or not): the screen's handler redraws it. */
class MessageCallBack implements EMCallBack {
	final ChatActivity activity;

	MessageCallBack(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.handler.sendEmptyMessage(0x0ff01);
	}

	@Override
	public void onError(int code, String error) {
		activity.handler.sendEmptyMessage(0xf04);
	}

	@Override
	public void onProgress(int progress, String status) {
		activity.handler.sendEmptyMessage(0x0ff02);
	}
}
