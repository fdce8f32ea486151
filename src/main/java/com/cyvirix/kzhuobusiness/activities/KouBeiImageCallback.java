/*
 * Sets a loaded bitmap, rounded by CommonUtils.getRoundedBitmap with 90, on the image view only
 * while the view's tag still equals the tag given at construction.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cyvirix.kzhuobusiness.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

class KouBeiImageCallback implements ImageLoader.ImageCallback {
    final KouBeiReply activity;
    final String mTag;

    KouBeiImageCallback(KouBeiReply activity, String tag) {
        this.activity = activity;
        mTag = tag;
    }

    @Override
    public void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
        // If the view's tag has changed since the load began, the bitmap is dropped so it cannot
        // replace a newer image.
        if (imageView.getTag() != null && imageView.getTag().equals(mTag)) {
            imageView.setImageBitmap(CommonUtils.getRoundedBitmap(bitmap, 90));
        }
    }
}
