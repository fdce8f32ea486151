/*
 * Opens the tag dialog for the photo at the given position, then cancels the menu dialog that
 * offered this option.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.AlertDialog;
import android.view.View;

class PicTagClickListener implements View.OnClickListener {
	final PhotoActivity.GridItemClickListener photoItem;
	final int position;
	final AlertDialog dialog;

	PicTagClickListener(final PhotoActivity.GridItemClickListener photoItem, final int position, final AlertDialog dialog) {
		this.photoItem = photoItem;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		photoItem.photoActivity.PicTagDialog(position);
		dialog.cancel();
	}
}
