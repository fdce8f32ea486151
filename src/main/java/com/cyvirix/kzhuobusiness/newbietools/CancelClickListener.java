/*
 * Forwards the dialog's cancel-button click to ActionCallback.onCancel; it is attached only when
 * callback is non-null.
 */
package com.cyvirix.kzhuobusiness.newbietools;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final AlertDialogFragment fragment;

	CancelClickListener(AlertDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.fragment.callback.onCancel();
	}
}
