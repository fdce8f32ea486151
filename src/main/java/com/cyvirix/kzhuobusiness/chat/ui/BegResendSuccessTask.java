/*
 * Runs on the view's thread after a successful send: it redraws the row's status, then shows a
 * short resend-success toast.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.widget.Toast;

class BegResendSuccessTask implements Runnable{

	final BegSendCallback callback;
	BegResendSuccessTask(BegSendCallback callback){
		this.callback=callback;
	}
	@Override
	public void run() {
		callback.chatView.refreshStatus();
		Toast.makeText(callback.chatView.getContext(), "重新发送成功", Toast.LENGTH_SHORT).show();
	}

}
