/*
 * One listener serves all three dialog buttons, and the dialog is dismissed first whatever was
 * tapped. The view id then picks the camera or a gallery pick, whose result returns under
 * SELECT_PIC_BY_PICK_PHOTO. Any other id, such as cancel, only closes the dialog.
 */
package com.cyvirix.group.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.cyvirix.kzhuobusiness.R;

/** The avatar dialog: take a photo, pick one from the gallery, or cancel. */
class ChoosePicListener implements View.OnClickListener {
	final CreateGroupActivity activity;

	ChoosePicListener(CreateGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.chooseImgDialog.dismiss();
		if (v.getId() == R.id.my_get_camera_photo)
			activity.takePhoto();
		else if (v.getId() == R.id.my_get_phone_photo)
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
					.setType("image/*"), activity.SELECT_PIC_BY_PICK_PHOTO);
	}
}
