/*
 * Handler for SingleRewardManager: on what 2 it cancels the current single reward task through
 * CommonUtils, and it ignores every other code.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

class SingleRewardHandler extends Handler {
	final SingleRewardManager owner;
	SingleRewardHandler(SingleRewardManager owner){
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			CommonUtils.cancelTasks(true, new AsyncTask[]{SingleRewardManager.rewardTask});
			break;
		}
		super.handleMessage(msg);
	}

}
