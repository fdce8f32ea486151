/*
 * Handler bound to a ChatImageViewReceive that updates the row as an image download reports
 * progress, completion or failure. Each message's what code chooses the step, and every step reads
 * the view's current mEmmessage.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cyvirix.kzhuobusiness.utils.Logger;

class ChatImageReceiveHandler extends Handler{
	
	final ChatImageViewReceive chatView;

	ChatImageReceiveHandler(ChatImageViewReceive chatView) {
		this.chatView=chatView;
	}
	
	@Override
	public void handleMessage(Message msg) 
    {  
		switch (msg.what) {
		case 100: // 下载进度
			Logger.logWithLocation("test.dev", "接收 progress ==="+chatView.mEmmessage.progress);
			// arg1 carries the progress number shown as text. The logged value is read from the
			// message object instead.
			chatView.loadingProgress.setText(""+msg.arg1);
			break;
			
		case 200: // 下载完成
			// Both loading widgets are hidden before the thumbnail is drawn, so they do not cover
			// it.
			chatView.loadingProgress.setVisibility(View.GONE);
			chatView.loadingBar.setVisibility(View.GONE);
			chatView.showImageThumb(chatView.mEmmessage);
			break;
		// what 300: the download failed, so the row is bound again in its failed state.
		case 300:
			chatView.setEmmessage(chatView.mEmmessage);
			break;
		default:
			break;
		}
        super.handleMessage(msg);  
    }  

}
