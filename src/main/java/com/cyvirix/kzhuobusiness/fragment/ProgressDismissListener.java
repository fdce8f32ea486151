/*
 * When its dialog is dismissed, cancels the ChargeDialog's mTask with interruption if the task is
 * still running; finished or never-started tasks are left alone.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * Cancels the running background task when the dialog is dismissed.
 */
class ProgressDismissListener implements DialogInterface.OnDismissListener {
	final ChargeDialog dialog;

	ProgressDismissListener(final ChargeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog1) {
		if (dialog.mTask != null) {
			if (dialog.mTask.getStatus() == AsyncTask.Status.RUNNING) {
				dialog.mTask.cancel(true);
			}
		}
	}
}
