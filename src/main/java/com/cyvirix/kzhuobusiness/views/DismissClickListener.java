/*
 * Click listener that dismisses the ExchangeSuccessDialog it was built with, on any click of its
 * view.
 */
package com.cyvirix.kzhuobusiness.views;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	
	final ExchangeSuccessDialog dialog;
	
	DismissClickListener(ExchangeSuccessDialog exchangesuccessdialog) {
		dialog = exchangesuccessdialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
