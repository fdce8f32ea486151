/*
 * Callback for BitmapLoadTask that puts a loaded bitmap into an ImageView, or shows a fallback
 * Drawable when the bitmap is missing, recycled or meant for another image. Its transform returns
 * null, so the task's second bitmap is always null here.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class DrawableImageSetter implements BitmapLoadTask.ImageLoadCallback {

    final ImageView imageView;
    final Drawable fallbackDrawable;

    DrawableImageSetter(ImageView imageView, Drawable fallbackDrawable) {
        this.imageView = imageView;
        this.fallbackDrawable = fallbackDrawable;
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap, String tag) {
        return null;
    }

    @Override
    public void onBitmapLoaded(Bitmap loadedBitmap, String tag, Bitmap transformedBitmap) {
        try {
            // A null fallback leaves the view as it was in every failure branch.
            if (loadedBitmap == null) {
                if (fallbackDrawable != null) {
                    imageView.setImageDrawable(fallbackDrawable);
                }
            } else if (loadedBitmap.isRecycled()) {
                if (fallbackDrawable != null) {
                    imageView.setImageDrawable(fallbackDrawable);
                }
            } else {
                // The task passes its URL as the tag. If the view's tag no longer equals it, the
                // view has been bound to another image since the load began, so the fallback is
                // shown rather than a stale bitmap. A null tag argument throws here and is caught
                // below.
                if (tag.equals(imageView.getTag())) {
                    imageView.setImageBitmap(loadedBitmap);
                } else {
                    if (fallbackDrawable != null) {
                        imageView.setImageDrawable(fallbackDrawable);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
