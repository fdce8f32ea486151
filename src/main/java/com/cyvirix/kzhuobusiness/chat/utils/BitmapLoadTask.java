/*
 * Loads one bitmap for a URL off the UI thread and hands it, with an optional transformed copy, to
 * a callback. doInBackground delegates to loadBitmap, which tries the shared BitmapCache first.
 * Only on a miss or a recycled entry does it download the image, cache it and write a PNG copy to
 * storage. onPostExecute delegates to deliverResult, which passes both bitmaps and the URL to the
 * listener. The url field is written on the background thread and read later on the UI thread, so
 * one task instance serves one URL.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.utils.StorageUtils;

public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap[]> {
    private ImageLoadCallback listener;
    private String url;


    public BitmapLoadTask(ImageLoadCallback listener) {
        this.listener = listener;
    }

    public void setListener(ImageLoadCallback listener) {
        this.listener = listener;
    }


    protected Bitmap[] loadBitmap(final String... params) {
        // Only the first parameter is read, and it sits outside any try, so executing with no
        // parameters throws instead of reaching the listener.
        this.url = params[0];
        Bitmap bitmap = BitmapCache.getInstance().get(url);
        if (bitmap == null || bitmap.isRecycled()) {
            try {
                bitmap = ImageLoader.downloadBitmap(url);
                BitmapCache.getInstance().put(url, bitmap);
                // Takes the text after the last '/', e.g. ".../img/p1.jpg" gives "p1.jpg"; a URL
                // with no '/' keeps the whole string, since lastIndexOf returns -1 and +1 makes it
                // 0.
                String bitmapName = url.substring(url.lastIndexOf('/') + 1);
                bitmapName = StorageUtils.addKzhuoSuffix(bitmapName);
                StorageUtils.savePngFile(bitmapName, bitmap);
            } catch (Exception e) {
                BitmapCache.getInstance().clearRecycled();
                e.printStackTrace();
            }
        }
        Bitmap bit = null;
        try {
            if (listener != null) {
                // Runs on the background thread and is called even when the download failed and
                // bitmap is null.
                bit = listener.transformBitmap(bitmap, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Index 0 is the loaded bitmap, index 1 the transformed one, or null when there is no
        // listener or the transform failed.
        return new Bitmap[]{bitmap, bit};
    }

    @Override
    protected Bitmap[] doInBackground(String... params) {
        return loadBitmap(params);
    }

    protected void deliverResult(Bitmap[] bitmap) {
        super.onPostExecute(bitmap);
        try {
            if (listener != null) {
                // Runs on the UI thread; any exception thrown by the listener is printed and
                // swallowed.
                listener.onBitmapLoaded(bitmap[0], url, bitmap[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Bitmap[] bitmap) {
        deliverResult(bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }


    /**
     * transformBitmap is called from doInBackground and onBitmapLoaded from onPostExecute, so only
     * the latter may touch views.
     */
    public interface ImageLoadCallback {
        Bitmap transformBitmap(final Bitmap srcBitmap, final String tag);

        void onBitmapLoaded(final Bitmap loadedBitmap, final String sourceImagePath, final Bitmap bitmap);
    }
}
