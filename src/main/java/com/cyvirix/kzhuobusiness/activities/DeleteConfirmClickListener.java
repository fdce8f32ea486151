/*
 * Confirm row of the delete dialog. It runs a StatusChangeTask with code "03" for the activity's
 * cardId, cancels the dialog and closes the employee detail screen.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.AlertDialog;
import android.view.View;

class DeleteConfirmClickListener implements View.OnClickListener {
	final EmpDeleteClickListener parentListener;
	final AlertDialog dialog;

	DeleteConfirmClickListener(EmpDeleteClickListener parentListener,
			AlertDialog dialog) {
		this.parentListener = parentListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		parentListener.activity.new StatusChangeTask("03")
				.execute(parentListener.activity.cardId);
		dialog.cancel();
		parentListener.activity.close();
	}
}
