/*
 * Closes the given AlertDialog via cancel, which, unlike dismiss, also triggers the dialog's
 * cancel listener if one is set.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.AlertDialog;
import android.view.View;

class Mykzsub3CancelClickListener implements View.OnClickListener {
	final AlertDialog dialog;
	final MykzsubFragment3.RewardTask parent;

	Mykzsub3CancelClickListener(MykzsubFragment3.RewardTask parent, AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();

	}
}
