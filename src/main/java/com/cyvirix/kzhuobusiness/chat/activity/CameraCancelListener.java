/*
 * Finishes the recording screen when its notice dialog is cancelled, for example by the back key,
 * so no screen without a camera stays open.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.content.DialogInterface;

/** The camera could not be opened: cancelling the notice closes the screen. */
class CameraCancelListener implements DialogInterface.OnCancelListener {

	final VideoRecordActivity activity;

	CameraCancelListener(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
