/*
 * Refreshes the message list for every message that MessageCallBack sends, and adds a failure
 * toast only for 0xf04. The null check covers messages that arrive before the adapter exists.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.os.Handler;
import android.os.Message;

import com.cyvirix.kzhuobusiness.utils.ToastUtils;

/** A sent message's state on the main thread: it redraws; a failure (0xf04) is told too. */
class MainHandler extends Handler {
	final ChatActivity activity;

	MainHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0xf04)
			ToastUtils.showToast("发送失败");
		if (activity.adapter != null)
			activity.adapter.refresh();
	}
}
