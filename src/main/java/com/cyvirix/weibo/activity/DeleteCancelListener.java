/*
 * Only closes the activity's common dialog; the picture list is left untouched.
 */
package com.cyvirix.weibo.activity;

import android.view.View;

/** The picture stays: the dialog closes. */
class DeleteCancelListener implements View.OnClickListener {
	final SendBroadcastActivity activity;

	DeleteCancelListener(SendBroadcastActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
	}
}
