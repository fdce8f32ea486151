/*
 * Image-loader callback that puts a loaded bitmap, rounded by CommonUtils with a value of 90, into
 * an ImageView.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cyvirix.kzhuobusiness.utils.CommonUtils;

class CommentImageLoadCallback implements
		com.cyvirix.kzhuobusiness.utils.ImageLoader.ImageCallback {
	final CommentActivity.CommentListAdapter holder;
	final String tag;

	CommentImageLoadCallback(CommentActivity.CommentListAdapter holder, String tag) {
		this.holder = holder;
		this.tag = tag;
	}

	@Override
	public void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
		// A null or changed tag means the view no longer belongs to this request, so a late bitmap
		// is dropped.
		if (imageView.getTag() != null && imageView.getTag().equals(tag)) {
			imageView.setImageBitmap(CommonUtils.getRoundedBitmap(bitmap, 90));
		}
	}
}
