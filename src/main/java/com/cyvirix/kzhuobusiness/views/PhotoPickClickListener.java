/*
 * Handles clicks from both the photo chooser and its confirm alert: picking the camera or gallery
 * row records the source in mPickSource and opens the alert, and confirming launches that source
 * and closes the alert.
 */
package com.cyvirix.kzhuobusiness.views;

import android.view.View;

import com.cyvirix.kzhuobusiness.R;

class PhotoPickClickListener implements View.OnClickListener{
final PhotoPickDialog dialog;

PhotoPickClickListener(PhotoPickDialog theDialog)
{
	this.dialog = theDialog;
}

@Override
public void onClick(View v) {
	try {
		switch (v.getId()) {

		case R.id.btn_photo_confirm:

			if (dialog.mPickSource == 0) {
				dialog.startCamera(dialog.mActivity);
				dialog.mAlertDialog.cancel();
			} else {
				dialog.startGallery();
				dialog.mAlertDialog.cancel();
			}

			break;
		case R.id.my_get_camera_photo:
			dialog.mPickSource = 0;
			dialog.showAlertDialog(dialog.mActivity);
			dialog.cancel();

			break;

		case R.id.my_get_phone_photo:

			dialog.mPickSource = 1;

			dialog.showAlertDialog(dialog.mActivity);
			dialog.cancel();

			break;

		case R.id.my_cancel_photo:
			dialog.cancel();
			break;
		}
		// Runs after every branch, so any click also cancels the chooser; exceptions are only
		// printed.
		dialog.cancel();
	} catch (Exception e) {
		e.printStackTrace();
	}

}
}
