package com.easemob.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

/** Stands in for the chat SDK's ImageUtils: scaled decoding of an image file and its EXIF rotation. */
public class ImageUtils {
	/** Decodes the file, sampled down by powers of two while it stays at least width x height. */
	public static Bitmap decodeScaleImage(String path, int width, int height) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int s = 1;
		while (o.outWidth / (s * 2) >= width && o.outHeight / (s * 2) >= height && o.outWidth > 0)
			s *= 2;
		o.inJustDecodeBounds = false;
		o.inSampleSize = s;
		return BitmapFactory.decodeFile(path, o);
	}

	/** The clockwise rotation in degrees that the file's EXIF orientation asks for, 0 when none. */
	public static int readPictureDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
