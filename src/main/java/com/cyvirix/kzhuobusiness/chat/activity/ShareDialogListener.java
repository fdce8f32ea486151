/*
 * Closes the activity's share dialog, then starts the picker by its class name. The video message
 * and a share-type string go in as extras.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.content.Intent;
import android.view.View;

/**
 * Share to a group: opens the group picker (ShareRiceToGroupActivity, named here so that this
 * screen does not need the group classes to build) with the video message.
 */
class ShareDialogListener implements View.OnClickListener {

	final VideoPlayActivity activity;

	ShareDialogListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareDialog.dismiss();
		// Because the class is named by string, a misspelled name fails only when this button is
		// tapped, not at build time.
		Intent intent = new Intent().setClassName(activity, "com.cyvirix.kzhuobusiness.chat.activity.ShareRiceToGroupActivity");
		intent.putExtra("videoMsg", activity.videoMsg);
		intent.putExtra("ShareType", "shredgroupvied");
		activity.startActivity(intent);
	}
}
