/*
 * A view click ends the charge flow, so whoever started the ChargeDialog activity receives 7777 as
 * its activity result.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;

/**
 * Sets result code 7777 and finishes the host activity.
 */
class SuccessDialogClickListener implements View.OnClickListener {
	final ChargeDialog dialog;

	SuccessDialogClickListener(final ChargeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.setResult(7777);
		dialog.finish();
	}
}
