/*
 * Handler for declining an update: when the update result's isMustUpdate is the string "true" the
 * process exits, otherwise it only logs that no update was taken.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.DialogInterface;

import com.cyvirix.kzhuobusiness.utils.Logger;

class NoUpdateClickListener implements
		DialogInterface.OnClickListener {
	final EntranceActivity.UpdateTask updateCheck;

	NoUpdateClickListener(EntranceActivity.UpdateTask updateTask) {
		updateCheck = updateTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if ("true".equals(updateCheck.result.getIsMustUpdate())) {
			System.exit(0);
		}
		Logger.logWithLocation("alertdialog", " 没有跟新");
	}
}
