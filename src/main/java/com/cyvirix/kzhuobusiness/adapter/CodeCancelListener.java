/*
 * Cancel button of the consume-code dialog: hides the soft keyboard through the adapter's
 * InputMethodManager, which ReserveClickListener sets before wiring this listener, then cancels
 * the dialog.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class CodeCancelListener implements View.OnClickListener {
	final ReserveClickListener outer;

	CodeCancelListener(ReserveClickListener outer, EditText vertifyCode,
			AlertDialog dialogBuilder) {
		this.outer = outer;
		this.codeInput = vertifyCode;
		this.dialog = dialogBuilder;
	}

	final EditText codeInput;
	final AlertDialog dialog;

	@Override
	public void onClick(View v) {
		outer.adapter.inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
		dialog.cancel();
	}
}
