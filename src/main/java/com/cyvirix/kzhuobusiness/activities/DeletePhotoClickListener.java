/*
 * Handles the delete option in a photo's dialog. It removes the photo at the given position from
 * the activity's path and tag lists, refreshes the grid adapter, records the removed path and
 * starts a background delete task.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.AlertDialog;
import android.view.View;

import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import java.io.File;

class DeletePhotoClickListener implements View.OnClickListener {
	final PhotoActivity.GridItemClickListener photoItem;
	final int position;
	final AlertDialog dialog;

	DeletePhotoClickListener(final PhotoActivity.GridItemClickListener photoItem, final int position, final AlertDialog dialog) {
		this.photoItem = photoItem;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Deletion only proceeds when external storage is available and its kzhuoshop folder holds
		// at least one file; otherwise the dialog just closes.
		if (CommonUtils.isSdCardAvailable()) {
			File file = new File(CommonUtils.sdCardPath + "kzhuoshop/");
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				// Read before removal, because afterwards the position refers to the next photo.
				photoItem.photoActivity.deletePath = photoItem.photoActivity.picPaths.get(position);
				photoItem.photoActivity.picPaths.remove(position);
				photoItem.photoActivity.mAdapter.setPhotoPaths(photoItem.photoActivity.picPaths);
				photoItem.photoActivity.mAdapter.setSizes(photoItem.photoActivity.pids);
				// Removed at the same index so picPaths and tagList stay aligned.
				photoItem.photoActivity.tagList.remove(position);
				photoItem.photoActivity.mAdapter.setTags(photoItem.photoActivity.tagList);
				photoItem.photoActivity.mAdapter.notifyDataSetChanged();
				photoItem.photoActivity.deleteTask = photoItem.photoActivity.new DeletePictureTask();
				photoItem.photoActivity.deleteTask.execute("");
			}
		}
		dialog.cancel();
	}
}
