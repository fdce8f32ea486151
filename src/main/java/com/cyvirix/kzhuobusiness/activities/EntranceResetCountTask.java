/*
 * TimerTask that resets the activity's keyBackClickCount to 0 when it fires.
 */
package com.cyvirix.kzhuobusiness.activities;

import java.util.TimerTask;

class EntranceResetCountTask extends TimerTask {

	final EntranceActivity activity;
	
	EntranceResetCountTask(EntranceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.keyBackClickCount = 0;
	}
}
