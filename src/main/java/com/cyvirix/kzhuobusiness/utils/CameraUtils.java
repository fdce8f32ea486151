/*
 * Thin wrappers that read a Camera's preview sizes or launch the camera and crop activities for a
 * result under the given request code.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;

import android.hardware.Camera;

import java.util.List;

/** What a camera offers. */
public class CameraUtils {

	public static List<Camera.Size> getSupportedPreviewSizes(Camera camera) {
		return camera.getParameters().getSupportedPreviewSizes();
	}

	/** Starts the camera app writing a new JPEG in the folder; returns that file. */
	public static File startCamera(Activity activity, int requestCode, String dir) {
		new File(dir).mkdirs();
		// Named by the current time in milliseconds; the caller keeps the returned file so it can
		// read it in onActivityResult.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(file)), requestCode);
		return file;
	}

	/** Starts the system's square crop of the image, written to out. */
	public static void startCrop(Activity activity, Uri image, int requestCode, Uri out) {
		// Asks for a 1:1 crop scaled to 300 x 300 pixels and written to out.
		activity.startActivityForResult(new Intent("com.android.camera.action.CROP").setDataAndType(image, "image/*")
				.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputX", 300)
				.putExtra("outputY", 300).putExtra(MediaStore.EXTRA_OUTPUT, out), requestCode);
	}
}
