/*
 * Counts only the entries directly in the download folder, not their sizes, against the limit.
 */
package com.cyvirix.kzhuobusiness.utils;

import java.io.File;

/** Run by StorageUtils.startBackgroundTask when the app closes: empties the download cache once it holds more than StorageUtils.sizeLimit files. */
class BackgroundTask implements Runnable {

	public void run() {
		// list returns null when the folder is missing or cannot be read, and nothing is deleted
		// then.
		String[] files = new File(StorageUtils.sdcardDownloadDir).list();
		if (files != null && files.length > StorageUtils.sizeLimit)
			StorageUtils.deleteDirectory(StorageUtils.sdcardDownloadDir);
	}
}
