/*
 * Shows a short toast on the UI thread saying the server connection failed and asking the user to
 * log in again.
 */
package com.cyvirix.kubang.chat.activity;

import android.widget.Toast;

class ConnectFailToast implements Runnable {
	final ChatCallback callback;
	ConnectFailToast(final ChatCallback c){
		callback=c;
	}
	@Override
	public void run() {
		Toast.makeText(callback.activity, "连接服务器失败,请重新登录", Toast.LENGTH_SHORT).show();	
	}
}
