/*
 * Runnable that asks a ChatDashangViewSend to redraw its send status, posted after an error.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

class DashangRefreshStatusTask implements Runnable{

	final DashangSendCallback callback;
	DashangRefreshStatusTask(DashangSendCallback callback){
		this.callback=callback;
	}
	@Override
	public void run() {
		callback.chatView.refreshStatus();
	}

}
