/*
 * Handler that reacts to ChatRewardManager's batch codes: what 1 sets the running flag, and what 2
 * cancels the current reward task through CommonUtils and clears the flag.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

class RewardBatchHandler extends Handler {
	final  ChatRewardManager owner;
	RewardBatchHandler(ChatRewardManager owner){
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ChatRewardManager.running = true;
			break;
		case 2:
			// The static task is read when the message is handled, so the most recently started
			// batch is the one cancelled.
			CommonUtils.cancelTasks(true, new AsyncTask[]{ChatRewardManager.rewardTask});
			ChatRewardManager.running = false;
			break;
		}
		super.handleMessage(msg);
	}

}
