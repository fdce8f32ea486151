/*
 * Send callback for a ChatDashangViewSend row. Errors and successes are each posted to the view as
 * a task, so its widgets are updated on the view's thread. Progress reports are ignored.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import com.easemob.EMCallBack;

class DashangSendCallback implements EMCallBack{

	final ChatDashangViewSend chatView;
	
	DashangSendCallback(ChatDashangViewSend chatView){
		this.chatView=chatView;
	}
	
	@Override
	public void onError(int error, String msg) {
		chatView.post(new DashangRefreshStatusTask(this));
	}

	@Override
	public void onProgress(int pro, String msg) {}
	
	@Override
	public void onSuccess() {
		chatView.post(new DashangResendSuccessTask(this));
	}

}
