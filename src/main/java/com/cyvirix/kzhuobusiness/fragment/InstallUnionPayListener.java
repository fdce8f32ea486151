/*
 * On confirm, asks the UnionPay assistant to install its plugin with the ChargeDialog as context,
 * then dismisses the prompt.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

/**
 * Installs the UnionPay plugin when the user confirms.
 */
class InstallUnionPayListener implements DialogInterface.OnClickListener {
	final ChargeDialog dialog;

	InstallUnionPayListener(final ChargeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog1, int which) {
		UPPayAssistEx.installUPPayPlugin(dialog);
		dialog1.dismiss();
	}
}
