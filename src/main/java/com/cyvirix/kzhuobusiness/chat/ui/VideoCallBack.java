package com.cyvirix.kzhuobusiness.chat.ui;

import com.easemob.EMCallBack;

/** A received video fetched: told to the row's handler. */
class VideoCallBack implements EMCallBack {
	final ChatVideoViewReceive view;

	VideoCallBack(ChatVideoViewReceive view) {
		this.view = view;
	}

	@Override
	public void onSuccess() {
		view.mHandler.sendEmptyMessage(242);
	}

	@Override
	public void onError(int code, String error) {
		view.mHandler.sendEmptyMessage(243);
	}

	@Override
	public void onProgress(int progress, String status) {
		view.mHandler.sendMessage(view.mHandler.obtainMessage(241, progress, 0));
	}
}
