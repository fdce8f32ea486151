/*
 * Each message sends one heartbeat post for the group, synchronously on the handler's looper, then
 * calls startHeartbreak, which keeps the cycle going. A failed post is only logged, so the cycle
 * continues.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvirix.kzhuobusiness.jsonparser.JsonRequestFactory;

/** Every 30 s while in a group chat: tells the group server the user is still there (its own thread). */
class HeartBeatHandler extends Handler {
	final ChatActivity activity;

	HeartBeatHandler(ChatActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			JsonRequestFactory.post("group", "heartbeat", "groupHxId", activity.hxId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.startHeartbreak();
	}
}
