/*
 * Decodes a local image scaled within a maximum size on a background thread and shows it in a
 * PhotoView, switching a progress bar on and off. onPreExecute reads the picture's rotation
 * degree. A non-zero degree shows the spinner and hides the view until decoding finishes.
 * onImageDecoded caches a decoded bitmap in BitmapMemoryCache under the image path, and replaces a
 * null result with a bundled drawable that is never cached.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.easemob.util.ImageUtils;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.photoview.PhotoView;

public class PhotoDecodeTask extends AsyncTask<Void, Bitmap, Bitmap> {
    private String imagePath;
    private Context context;
    private PhotoView photoView;
    private ProgressBar progressBar;
    private int maxWidth;
    private int maxHeight;

    public PhotoDecodeTask(final Context context, String imagePath, final PhotoView photoView,
                           final ProgressBar progressBar, int maxWidth, int maxHeight) {
        super();
        this.context = context;
        this.imagePath = imagePath;
        this.photoView = photoView;
        this.progressBar = progressBar;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread, so the image file is read once here before the background decode
        // starts.
        int degree = ImageUtils.readPictureDegree(imagePath);
        if (degree != 0) {//需要旋转
            progressBar.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.INVISIBLE);
        } else {//不需要旋转
            progressBar.setVisibility(View.INVISIBLE);
            photoView.setVisibility(View.VISIBLE);
        }
    }

    protected Bitmap decodeImage(Void... args) {
        // The image is decoded within maxWidth by maxHeight, which keeps memory bounded for large
        // photos.
        return ImageUtils.decodeScaleImage(this.imagePath, this.maxWidth, this.maxHeight);
    }

    protected void onImageDecoded(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Visibility is reset on every result, so the spinner shown for rotated images is always
        // hidden at the end.
        progressBar.setVisibility(View.INVISIBLE);
        photoView.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            BitmapMemoryCache.getInstance().put(imagePath, bitmap);
        } else {
            // The placeholder is decoded on each failure and not cached, so a later load of the
            // same path retries the real file.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.signin_local_gallry);
        }
        photoView.setImageBitmap(bitmap);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        onImageDecoded(bitmap);
    }

    @Override
    protected Bitmap doInBackground(Void... args) {
        return decodeImage(args);
    }
}
