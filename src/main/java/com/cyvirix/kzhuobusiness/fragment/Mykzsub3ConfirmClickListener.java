/*
 * On confirm, starts a new RewardTask on the same fragment with "true" and the parent task's
 * message, then closes the dialog.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.AlertDialog;
import android.view.View;

class Mykzsub3ConfirmClickListener implements View.OnClickListener {
	final AlertDialog dialog;
	final MykzsubFragment3.RewardTask parent;

	Mykzsub3ConfirmClickListener(MykzsubFragment3.RewardTask parent, AlertDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// 打赏
		this.parent.fragment.new RewardTask().execute("true", this.parent.message);

		this.dialog.cancel();
	}
}
