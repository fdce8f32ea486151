/*
 * Confirms a tag change for one photo. When a choice has been made, it sets that photo's tag to
 * the category name saved in preferences and sends the photo's file name to a background
 * tag-update task.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.AlertDialog;
import android.view.View;

import com.cyvirix.kzhuobusiness.utils.UserPrefs;

class ModifyPhotoTagClickListener implements View.OnClickListener {
	final PhotoActivity photoActivity;
	final int position;
	final AlertDialog dialog;

	ModifyPhotoTagClickListener(final PhotoActivity photoActivity, final int position, final AlertDialog dialog) {
		this.photoActivity = photoActivity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Without a choice the click is ignored and the dialog stays open.
		if (photoActivity.isChoiced) {
			// The file name is the part after the last slash, e.g. a/b/c.jpg gives c.jpg; with no
			// slash, lastIndexOf returns -1 and the whole path is used.
			int indexSlash = photoActivity.picPaths.get(position).lastIndexOf("/");
			String pic_address_modify = photoActivity.picPaths
					.get(position).substring(indexSlash + 1, photoActivity.picPaths.get(position).length());
			String category_name = UserPrefs.getString(photoActivity.getApplicationContext(), "CATEGORY_NAME");
			photoActivity.tagList.set(position, category_name);
			photoActivity.modifyTask = photoActivity.new ModifyTagTask();
			photoActivity.modifyTask.execute(pic_address_modify);
			dialog.cancel();
		}
	}
}
