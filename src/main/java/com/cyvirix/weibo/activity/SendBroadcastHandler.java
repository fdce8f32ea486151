/*
 * Runs on the activity's looper and changes the activity's fields directly, so each step sees the
 * fields as the previous step left them.
 */
package com.cyvirix.weibo.activity;

import android.os.Handler;
import android.os.Message;

import com.cyvirix.weibo.model.event.ListRefreshEvent;

import de.greenrobot.event.EventBus;

/**
 * The compose screen's steps: 1 a picture uploaded (the next one goes), 2 an upload failed (the rest are
 * dropped), 3 the post published (the feed reloads and the screen closes).
 */
class SendBroadcastHandler extends Handler {
	final SendBroadcastActivity activity;

	SendBroadcastHandler(SendBroadcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The pre-increment moves to the next picture before the bounds check. With 3
			// pictures, index 1 and then 2 upload, and index 3 stops.
			if (activity.mSelectedImg != null && ++activity.uploadImgIndex < activity.mSelectedImg.size())
				activity.onImgSelected(activity.mSelectedImg.get(activity.uploadImgIndex));
			break;
		case 2:
			// Nulling the list makes any later step-1 message stop at the null check.
			activity.mSelectedImg = null;
			break;
		case 3:
			EventBus.getDefault().post(new ListRefreshEvent());
			activity.setResult(SendBroadcastActivity.RESULTCODE);
			activity.finish();
			break;
		}
	}
}
