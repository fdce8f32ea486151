/*
 * Dialog button listener that only dismisses the clicked dialog; onClick never uses the stored
 * ChargeDialog reference.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
class CancelInstallListener implements DialogInterface.OnClickListener {
	final ChargeDialog dialog;

	CancelInstallListener(final ChargeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog1, int which) {
		dialog1.dismiss();
	}
}
