/*
 * Counts recording time on the main thread. Each 241 message writes its count into the activity's
 * time view and queues the next one a second later. Nothing in this class ends the chain, so the
 * clock keeps ticking until pending 241 messages are removed from this handler.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.os.Handler;
import android.os.Message;

/** The recording clock: message 241 shows arg1 seconds and comes back a second later with one more. */
class RecordHandler extends Handler {

	final VideoRecordActivity activity;

	RecordHandler(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 241) {
			activity.timeV.setText(msg.arg1 + "\"");
			// If the count starts at 0, the view shows 0", then 1", then 2", one step per second.
			Message next = obtainMessage(241);
			next.arg1 = msg.arg1 + 1;
			sendMessageDelayed(next, 1000);
		}
	}
}
