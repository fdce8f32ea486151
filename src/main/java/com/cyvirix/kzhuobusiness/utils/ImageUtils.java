/*
 * Decodes images and video frames from files at a reduced width, turns photos upright, compresses
 * to JPEG under a size limit and renders views to bitmaps. compressImage decodes through
 * decodeSampledBitmap and then lowers the quality step by step. preparePhoto rewrites the photo
 * file in place through saveBitmap.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import java.io.ByteArrayOutputStream;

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
		// The first pass reads only the dimensions into options, and outWidth stays at or below 0
		// when the file is not a decodable image.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		Bitmap bitmap;
		if (options.outWidth > 0) {
			options.inJustDecodeBounds = false;
			// The sample size uses whole-number division, so outWidth divided by it is never below
			// width. For example, a 4000-pixel image at width 720 gives 5, and the last step
			// scales the result to exactly 720.
			options.inSampleSize = Math.max(1, options.outWidth / width);
			bitmap = BitmapFactory.decodeFile(path, options);
		} else {
			bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		}
		if (bitmap == null || bitmap.getWidth() <= width)
			return bitmap;
		// The height keeps the aspect ratio in integer math: a 1000x750 bitmap at width 720 gives
		// 750 * 720 / 1000 = 540.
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
					// A failure to close is ignored, because the compress result has already
					// decided the return value.
					out.close();
				} catch (IOException e) {
				}
		}
	}

	/** Turns the photo at the path upright, as the camera's orientation tag says. */
	public static void preparePhoto(String path) throws IOException {
		int degree = com.easemob.util.ImageUtils.readPictureDegree(path);
		// An upright photo is not decoded and re-encoded at all.
		if (degree == 0)
			return;
		Bitmap b = BitmapFactory.decodeFile(path);
		Matrix m = new Matrix();
		m.postRotate(degree);
		saveBitmap(Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true), path, Bitmap.CompressFormat.JPEG, 90);
	}

	/** The image at the path as JPEG bytes, scaled down to at most the width and under about maxKb kilobytes. */
	public static byte[] compressImage(String path, int maxKb, int width) {
		Bitmap b = decodeSampledBitmap(path, width);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality drops through 90, 70, 50, 30 and 10. If even quality 10 is over the limit, the
		// quality-10 bytes are returned anyway.
		for (int q = 90; q >= 10; q -= 20) {
			out.reset();
			b.compress(Bitmap.CompressFormat.JPEG, q, out);
			// For example, maxKb 100 allows up to 102400 bytes.
			if (out.size() <= maxKb * 1024)
				break;
		}
		return out.toByteArray();
	}

	/** What the view shows, drawn into a bitmap of its measured size. */
	public static Bitmap getViewBitmap(View view) {
		// UNSPECIFIED lets the view take its own preferred size. layout has to run before draw so
		// that children have positions.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// A view measured at zero still gets a 1x1 bitmap, because createBitmap rejects zero
		// sizes.
		Bitmap b = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b;
	}
}
