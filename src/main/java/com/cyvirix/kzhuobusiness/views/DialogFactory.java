/*
 * Static builders for the app's dialogs. One gives a plain progress dialog with a message; the
 * other gives a CommonDialog whose inflated view is linked back to the dialog that holds it.
 */
package com.cyvirix.kzhuobusiness.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.cyvirix.kzhuobusiness.R;

public final class DialogFactory {

	private DialogFactory() {
	}

	public static ProgressDialog createProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		return dialog;
	}

	/** A CommonDialog around a CommonDialogView (title, message, two buttons) that has the given id. */
	public static CommonDialog createCommonDialog(Context context, int viewId) {
		// The layout is inflated with no parent, so its root must be a CommonDialogView or the
		// cast fails.
		CommonDialogView view = (CommonDialogView) LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
		view.setId(viewId);
		CommonDialog dialog = new CommonDialog(context, view);
		view.setDialogContainer(dialog);
		return dialog;
	}
}
