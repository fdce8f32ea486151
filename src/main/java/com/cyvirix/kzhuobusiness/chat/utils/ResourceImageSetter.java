/*
 * Callback for BitmapLoadTask that puts a loaded bitmap into an ImageView and otherwise falls back
 * to a drawable resource id. Its transform returns null, so only the first bitmap the task
 * delivers is ever used.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ResourceImageSetter implements BitmapLoadTask.ImageLoadCallback {

    final ImageView imageView;
    final int fallbackResId;

    ResourceImageSetter(ImageView imageView, int fallbackResId) {
        this.imageView = imageView;
        this.fallbackResId = fallbackResId;
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap, String tag) {
        return null;
    }

    @Override
    public void onBitmapLoaded(Bitmap loadedBitmap, String tag, Bitmap transformedBitmap) {
        try {
            if (loadedBitmap == null) {
                // A resource id of zero or below means there is no fallback, and the view keeps
                // whatever it showed before.
                if (fallbackResId > 0) {
                    imageView.setImageResource(fallbackResId);
                }
            } else if (loadedBitmap.isRecycled()) {
                if (fallbackResId > 0) {
                    imageView.setImageResource(fallbackResId);
                }

            } else {
                // The bitmap is shown only while the view's tag still equals the task's URL; a
                // changed tag means the view now belongs to another image, so it gets the
                // fallback. A null tag argument throws and is printed by the catch.
                if (tag.equals(imageView.getTag())) {
                    imageView.setImageBitmap(loadedBitmap);
                } else {
                    if (fallbackResId > 0) {
                        imageView.setImageResource(fallbackResId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
