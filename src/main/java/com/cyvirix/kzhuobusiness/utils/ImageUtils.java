package com.cyvirix.kzhuobusiness.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Bitmaps from files: decoding at a width, saving. */
public class ImageUtils {

	/** The image at the path, or a video's first frame, scaled down to the width; null if neither. */
	public static Bitmap decodeSampledBitmap(String path, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		Bitmap bitmap;
		if (options.outWidth > 0) {
			options.inJustDecodeBounds = false;
			options.inSampleSize = Math.max(1, options.outWidth / width);
			bitmap = BitmapFactory.decodeFile(path, options);
		} else {
			bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		}
		if (bitmap == null || bitmap.getWidth() <= width)
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
	}

	public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
				}
		}
	}
}
