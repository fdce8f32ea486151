/*
 * Loads images for chat views through three tiers: the shared BitmapCache in memory, a file in the
 * download directory named by the last URL segment passed through addKzhuoSuffix, and finally a
 * download run by a BitmapLoadTask. The display methods first show a default image, then hand any
 * bitmap found in memory or on disk straight to the listener, or start a download whose task they
 * return. saveBitmap writes a bitmap as PNG under the same file name, so later loads find it on
 * disk, and bitmaps decoded from disk are put back into the memory cache.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.utils.StorageUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

    /**
     * filename is appended to the download directory path with no separator added; decodeFile
     * returns null when the file cannot be decoded.
     */
    public static Bitmap decodeLocalFile(String filename) {
        String filePath = StorageUtils.sdcardDownloadDir + filename;
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Memory and disk only: returns null rather than downloading when neither holds the url.
     */
    public static Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        String filename = "";
        try {
            if (url != null) {
                bitmap = BitmapCache.getInstance().get(url);
                // A recycled bitmap counts as a miss, so the file is decoded again.
                if (bitmap == null || bitmap.isRecycled()) {
                    // The file name is everything after the last '/', e.g. a url ending in
                    // "/img/avatar.png" gives "avatar.png"; a url with no '/' is used whole.
                    filename = url.substring(url.lastIndexOf('/') + 1);
                    if (isLocalFileExists(StorageUtils.addKzhuoSuffix(filename))) {
                        bitmap = decodeLocalFile(StorageUtils.addKzhuoSuffix(filename));
                        BitmapCache.getInstance().put(url, bitmap);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Does nothing for a null url or bitmap; write failures are printed, not thrown.
     */
    public static void saveBitmap(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            try {
                String filename = url.substring(url.lastIndexOf('/') + 1);
                StorageUtils.savePngFile(StorageUtils.addKzhuoSuffix(filename), bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isLocalFileExists(String filename) {
        return StorageUtils.existsDownloadFile(filename);
    }

    /**
     * Checks only for the disk file, not the memory cache; a null or empty url gives false.
     */
    public static boolean isCachedLocally(String url) {
        boolean result = false;
        if (url != null && url.length() >= 1) {
            try {
                result = isLocalFileExists(StorageUtils.addKzhuoSuffix(url.substring(url.lastIndexOf('/') + 1)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Uses a DrawableImageSetter for this view and drawable as the listener.
     */
    public static BitmapLoadTask displayImageWithDrawable(final String url, final ImageView view,
                                                          final Drawable defaultDrawable) {
        return displayImageWithDrawableListener(url, view, defaultDrawable,
                new DrawableImageSetter(view, defaultDrawable));
    }

    /**
     * Uses a ResourceImageSetter for this view and resource as the listener.
     */
    public static BitmapLoadTask displayImageWithResource(final String url, final ImageView view, final int defaultResId) {
        return displayImageWithResourceListener(url, view, defaultResId,
                new ResourceImageSetter(view, defaultResId));
    }

    public static BitmapLoadTask displayImageWithDrawableListener(final String url, final ImageView view,
                                                                  final Drawable defaultDrawable, BitmapLoadTask.ImageLoadCallback imageLoadListener) {
        BitmapLoadTask task = null;
        String filename = "";
        try {
            if (url != null && !"".equals(url)) {
                if (view != null) {
                    // The default is set first so the view does not keep an earlier image while
                    // this url loads; a null defaultDrawable clears it.
                    view.setTag(url);
                    view.setImageDrawable(defaultDrawable);
                }
                Bitmap bitmap = BitmapCache.getInstance().get(url);
                // A memory hit is used only when there is a listener; with none, the code goes on
                // to disk or download.
                if (bitmap != null && imageLoadListener != null) {
                    // The listener gets the bitmap, the url and its own transformBitmap result,
                    // computed first.
                    imageLoadListener.onBitmapLoaded(bitmap, url, imageLoadListener.transformBitmap(bitmap, url));
                } else {
                    filename = url.substring(url.lastIndexOf('/') + 1);
                    if (isLocalFileExists(StorageUtils.addKzhuoSuffix(filename))) {
                        bitmap = decodeLocalFile(StorageUtils.addKzhuoSuffix(filename));
                        BitmapCache.getInstance().put(url, bitmap);
                        if (imageLoadListener != null) {
                            imageLoadListener.onBitmapLoaded(bitmap, url, imageLoadListener.transformBitmap(bitmap, url));
                        }
                    } else {
                        // Only this branch returns a task; memory or disk hits and empty urls
                        // return null.
                        task = new BitmapLoadTask(imageLoadListener);
                        task.execute(url);
                    }
                }
            } else if (view != null && defaultDrawable != null) {
                view.setImageDrawable(defaultDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    public static BitmapLoadTask displayImageWithResourceListener(final String url, final ImageView view,
                                                                  final int defaultResId, BitmapLoadTask.ImageLoadCallback imageLoadListener) {
        BitmapLoadTask task = null;
        String filename = "";
        try {
            if (url != null && !"".equals(url)) {
                if (view != null) {
                    view.setTag(url);
                    // A resource id of 0 or less means no placeholder, and the view's current
                    // image is left.
                    if (defaultResId > 0) {
                        view.setImageResource(defaultResId);
                    }
                }
                Bitmap bitmap = BitmapCache.getInstance().get(url);
                if (bitmap != null && imageLoadListener != null) {
                    imageLoadListener.onBitmapLoaded(bitmap, url, imageLoadListener.transformBitmap(bitmap, url));
                } else {
                    filename = url.substring(url.lastIndexOf('/') + 1);
                    if (isLocalFileExists(StorageUtils.addKzhuoSuffix(filename))) {
                        bitmap = decodeLocalFile(StorageUtils.addKzhuoSuffix(filename));
                        BitmapCache.getInstance().put(url, bitmap);
                        if (imageLoadListener != null) {
                            imageLoadListener.onBitmapLoaded(bitmap, url, imageLoadListener.transformBitmap(bitmap, url));
                        }
                    } else {
                        task = new BitmapLoadTask(imageLoadListener);
                        task.execute(url);
                    }
                }
            } else if (view != null && defaultResId > 0) {
                view.setImageResource(defaultResId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * Synchronous network read; do not call it on the UI thread. The stream is closed before
     * returning, and a decode failure returns null.
     */
    public static Bitmap downloadBitmap(final String url) throws Exception {
        URL aURL = new URL(url);
        // Failures opening the connection propagate to the caller before any stream exists.
        InputStream is = aURL.openStream();
        BufferedInputStream bis = new BufferedInputStream(is);
        try {
            return BitmapFactory.decodeStream(bis);
        } finally {
            bis.close();
        }
    }

    /** Shows the URL's image in the view, with the resource (if any) until it comes; the download's task, if one started. */
    public static BitmapLoadTask load(String url, ImageView view, Integer defaultResId) {
        return displayImageWithResource(url, view, defaultResId == null ? 0 : defaultResId);
    }

    /** The URL of the image at the size w x h, as the image server serves it. */
    public static String getSizedImageUrl(String url, int w, int h) {
        // For example, "a.png" with 100 and 50 gives "a.png?size=100x50", while "a.png?v=2" gives
        // "a.png?v=2&size=100x50"; null or empty urls come back unchanged.
        return url == null || url.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + "size=" + w + "x" + h;
    }
}
