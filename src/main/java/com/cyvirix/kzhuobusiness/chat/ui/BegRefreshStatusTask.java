/*
 * Runnable that asks a ChatBegViewSend to redraw its send status, posted after an error.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

class BegRefreshStatusTask implements Runnable{

	final BegSendCallback callback;
	BegRefreshStatusTask(BegSendCallback callback){
		this.callback=callback;
	}
	@Override
	public void run() {
		callback.chatView.refreshStatus();
	}

}
