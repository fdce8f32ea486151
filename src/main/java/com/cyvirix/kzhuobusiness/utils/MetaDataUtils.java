/*
 * Wraps PackageManager and system intents for this app: reading its manifest meta-data, checking
 * whether a package is installed, and starting the gallery or the camera for a result. The two
 * starters only launch the other activity. The outcome reaches the caller's onActivityResult under
 * the same request code.
 */
package com.cyvirix.kzhuobusiness.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/** Reads the manifest's meta-data and asks the system about other apps: installed ones, the gallery, the camera. */
public class MetaDataUtils {

	/** The manifest's meta-data value under the name, or null. */
	public static String getMetaValue(Context context, String name) {
		try {
			// Without GET_META_DATA the returned metaData would be null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			// Bundle.getString gives null for a value that is not a string, such as a numeric
			// meta-data entry.
			return data == null ? null : data.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra details; only whether the call throws matters here.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Opens the gallery; the chosen image comes back to onActivityResult under the request code. */
	public static void choosePicture(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, requestCode);
	}

	/** Opens the camera to take a photo into a new file in the folder, and returns that file. */
	public static File takePhoto(Activity activity, int requestCode, String dir) {
		File folder = new File(dir);
		folder.mkdirs();
		// The file is named after the current time in milliseconds. It holds a photo only once the
		// camera returns a successful result.
		File file = new File(folder, System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
		return file;
	}
}
