/*
 * Handles the photo source dialog: position 0 takes a new photo, any other position picks an
 * existing one, and the dialog then closes.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.AlertDialog;
import android.view.View;

class PhotoChoiceClickListener implements View.OnClickListener {
	final PhotoActivity photoActivity;
	final int position;
	final AlertDialog dialog;

	PhotoChoiceClickListener(final PhotoActivity photoActivity, final int position, final AlertDialog dialog) {
		this.photoActivity = photoActivity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens, and the dialog stays open, until isChoiced is set.
		if (photoActivity.isChoiced) {
			if (position == 0) {
				photoActivity.takePhoto(photoActivity);
				dialog.cancel();
			} else {
				photoActivity.pickPhoto();
				dialog.cancel();
			}
		}
	}
}
