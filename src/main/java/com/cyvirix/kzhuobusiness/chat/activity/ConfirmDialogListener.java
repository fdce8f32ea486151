/*
 * Dismisses the shared notice dialog before finishing, so the dialog is not left attached to a
 * screen that is going away.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.view.View;

/** The camera could not be opened: confirming the notice closes the screen. */
class ConfirmDialogListener implements View.OnClickListener {

	final VideoRecordActivity activity;

	ConfirmDialogListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
		activity.finish();
	}
}
