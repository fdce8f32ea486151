/*
 * Sets a loaded bitmap, rounded by CommonUtils.getRoundedBitmap with 90, on a member row's image
 * view only while the view's tag still equals the tag captured at construction.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cyvirix.kzhuobusiness.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

class LocalMembersImageCallback implements ImageLoader.ImageCallback {
    final LocalMembersActivity.MembersAdapter adapter;
    final String mTag;

    LocalMembersImageCallback(LocalMembersActivity.MembersAdapter adapter, String tag) {
        this.adapter = adapter;
        mTag = tag;
    }

    @Override
    public void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
        // If the view was given another tag after the load began, the bitmap is dropped so it
        // cannot replace a newer image.
        if (imageView.getTag() != null && imageView.getTag().equals(mTag)) {
            imageView.setImageBitmap(CommonUtils.getRoundedBitmap(bitmap, 90));
        }
    }
}
