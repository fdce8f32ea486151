/*
 * Builds the app's media folder paths under the storage root and creates or deletes single files.
 * Both path constants are computed once, when the class first loads.
 */
package com.cyvirix.kzhuobusiness.utils;

import java.io.File;
import java.io.IOException;

/** Files of the app's own: the folder recorded videos go to, making and deleting files. */
public class FileUtils {

	public static final String videoDirectory = StorageUtils.getStorageRootPath() + "/kzhuobusiness/video/";

	/** Creates the file and its folders; an existing one is replaced when asked. */
	public static boolean createFile(String path, boolean replace) {
		File file = new File(path);
		if (file.exists() && !replace)
			return true;
		// This line is also reached when no file exists, and delete then just returns false.
		// mkdirs creates any missing parent folders before the file itself is created.
		file.delete();
		file.getParentFile().mkdirs();
		try {
			return file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean delete(String path) {
		return new File(path).delete();
	}

	/** The folder camera photos go to. */
	public static final String PHOTO_DIR = StorageUtils.getStorageRootPath() + "/kzhuobusiness/photo/";
}
