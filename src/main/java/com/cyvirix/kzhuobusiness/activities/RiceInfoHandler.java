/*
 * Handles the delayed tap message 65281 by reapplying the activity's current isMine mode; other
 * messages are ignored.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.os.Handler;
import android.os.Message;

class RiceInfoHandler extends Handler {
	final RiceInfoActivity riceInfoActivity;

	RiceInfoHandler(final RiceInfoActivity riceInfoActivity) {
		this.riceInfoActivity = riceInfoActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 65281:
				riceInfoActivity.setIsMineMode(riceInfoActivity.isMine);
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
