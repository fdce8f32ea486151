/*
 * Cancels the stored task on any dismissal, if one is stored. cancel(true) may interrupt the
 * running request thread; a task that has already finished is unaffected.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.DialogInterface;

/** Closing the invite's progress dialog cancels the joining. */
class ProgressDismissListener implements DialogInterface.OnDismissListener {
	final ChatGInviteReceive view;

	ProgressDismissListener(ChatGInviteReceive view) {
		this.view = view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (view.ginvateTask != null)
			view.ginvateTask.cancel(true);
	}
}
