/*
 * Cancel row of the delete dialog. It only dismisses the dialog and starts no status change, so
 * the employee is left as it was.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
	final EmpDeleteClickListener parentListener;
	final AlertDialog dialog;

	DialogCancelClickListener(EmpDeleteClickListener parentListener,
			AlertDialog dialog) {
		this.parentListener = parentListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
