/*
 * Holds the picture chosen for deletion. On click it closes the dialog first, then passes that
 * picture to deleteImage.
 */
package com.cyvirix.weibo.activity;

import android.view.View;

import com.cyvirix.weibo.bean.WeiboImage;

/** The confirmed deletion of a picture of the post. */
class DeleteConfirmListener implements View.OnClickListener {
	final SendBroadcastActivity activity;
	final WeiboImage image;

	DeleteConfirmListener(SendBroadcastActivity activity, WeiboImage image) {
		this.activity = activity;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		activity.dismissCommonDialog();
		activity.deleteImage(image);
	}
}
