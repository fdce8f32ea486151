/*
 * Send callback for a ChatBegViewSend row. Each result is posted to the view as a task, so the
 * widgets are updated on the view's thread. Progress reports are ignored.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import com.easemob.EMCallBack;

class BegSendCallback implements EMCallBack{

	final ChatBegViewSend chatView;
	
	BegSendCallback(ChatBegViewSend chatView){
		this.chatView=chatView;
	}
	
	@Override
	public void onError(int error, String msg) {
		chatView.post(new BegRefreshStatusTask(this));
	}

	@Override
	public void onProgress(int pro, String msg) {}
	
	@Override
	public void onSuccess() {
		chatView.post(new BegResendSuccessTask(this));
	}

}
