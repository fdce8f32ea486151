/*
 * Builds an alert dialog with the app icon, a title resource, and a message given either as text
 * or as a string resource, shown in a styled TextView with Linkify applied. Without an
 * ActionCallback it offers one positive button. With a callback it adds confirm and cancel buttons
 * whose listeners forward to onConfirm and onCancel. Fields survive configuration changes through
 * the retained instance and are also saved to the state bundle. showDialog replaces any dialog
 * already tagged alertDialog.
 */
package com.cyvirix.kzhuobusiness.newbietools;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.util.Linkify;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;

/**
 * The lint check is suppressed because of the argument constructors. The framework recreates
 * fragments only through the no-argument one, which leaves the -1 defaults for onCreateDialog to
 * restore.
 */
@SuppressLint("ValidFragment")
public class AlertDialogFragment extends DialogFragment {

	/**
	 * A null messageText means the message comes from messageResId, and -1 marks a resource id as
	 * unset.
	 */
	private String messageText;
	private int titleResId;
	private int messageResId;

	public AlertDialogFragment() {
		this.messageText = null;
		this.titleResId = -1;
		this.messageResId = -1;

		// Retaining the instance keeps these fields, callback included, across configuration
		// changes without going through the bundle.
		setRetainInstance(true);
	}

	public AlertDialogFragment(int titleResId, int messageResId) {
		this.messageText = null;
		this.titleResId = -1;
		this.messageResId = -1;

		setRetainInstance(true);

		this.titleResId = titleResId;
		this.messageResId = messageResId;
	}

	public AlertDialogFragment(int titleResId, int messageResId, ActionCallback callback) {
		this.messageText = null;
		this.titleResId = -1;
		this.messageResId = -1;

		setRetainInstance(true);

		this.titleResId = titleResId;
		this.messageResId = messageResId;
		this.callback = callback;
	}

	public AlertDialogFragment(int titleResId, String messageText) {
		this.messageText = null;
		this.titleResId = -1;
		this.messageResId = -1;

		setRetainInstance(true);

		this.titleResId = titleResId;
		this.messageText = messageText;
	}

	public void showDialog(FragmentManager manager) {
		// Removing any fragment tagged alertDialog in the same transaction keeps at most one such
		// dialog. Adding the transaction to the back stack lets Back pop it.
		Fragment prev = manager.findFragmentByTag("alertDialog");
		FragmentTransaction fts = manager.beginTransaction();
		if (prev != null)
			fts.remove(prev);
		fts.addToBackStack(null);

		show(fts, "alertDialog");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("messageText", this.messageText);
		outState.putInt("titleResId", this.titleResId);
		outState.putInt("messageResId", this.messageResId);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The fields are read back only while titleResId is still -1, meaning the instance came
		// from the no-argument constructor. A retained instance keeps its own values and skips
		// this.
		if (savedInstanceState != null && this.titleResId == -1) {
			this.messageText = savedInstanceState.getString("messageText");
			this.titleResId = savedInstanceState.getInt("titleResId", -1);
			this.messageResId = savedInstanceState.getInt("messageResId", -1);
		}
		TextView view = new TextView(getActivity());
		view.setGravity(17);
		view.setTextAppearance(getActivity(), R.style.AlertDialog);
		// A non-null messageText takes precedence over messageResId.
		if (this.messageText != null) {
			view.setText(this.messageText);
		} else {
			view.setText(this.messageResId);
		}
		Linkify.addLinks(view, 15);
		// With no callback, the positive button has a null listener, so a click only closes the
		// dialog.
		if (this.callback == null) {
			return new AlertDialog.Builder(getActivity()).setIcon(R.drawable.ic_launcher).setTitle(this.titleResId)
					.setView(view).setPositiveButton(17039370, null).create();
		} else {
			return new AlertDialog.Builder(getActivity()).setIcon(R.drawable.ic_launcher).setTitle(this.titleResId)
					.setView(view).setPositiveButton(17039370, new ConfirmClickListener(this))
					.setNegativeButton(R.string.cancel, new CancelClickListener(this)).create();
		}
	}

	public static abstract interface ActionCallback {
		public abstract void onConfirm();

		public abstract void onCancel();
	}

	/**
	 * Only the three-argument constructor sets this, and its presence decides whether the dialog
	 * gets a cancel button.
	 */
	ActionCallback callback;
}
