/*
 * Forwards the dialog's confirm-button click to ActionCallback.onConfirm; it is attached only when
 * callback is non-null.
 */
package com.cyvirix.kzhuobusiness.newbietools;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final AlertDialogFragment fragment;

	ConfirmClickListener(AlertDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.fragment.callback.onConfirm();
	}
}
