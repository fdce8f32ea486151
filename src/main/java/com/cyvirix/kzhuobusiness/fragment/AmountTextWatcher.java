/*
 * Text watcher that sets the dialog's confirm button on every text change, based on the chosemode
 * field rather than the edited text passed in.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the confirm button only when the chosen-mode field is not empty.
 */
class AmountTextWatcher implements TextWatcher {
	final ChargeDialog dialog;

	AmountTextWatcher(final ChargeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			// Because the check reads chosemode and not the s argument, the watcher can be
			// attached to any field; zero characters disables confirm and one or more enables it.
			if (dialog.chosemode.getText().length() < 1) {
				dialog.confirm.setEnabled(false);
			} else {
				dialog.confirm.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Intentionally empty — no pre-change handling needed.
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Intentionally empty — no post-change handling needed.
	}
}
