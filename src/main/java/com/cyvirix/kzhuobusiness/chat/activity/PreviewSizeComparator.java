/*
 * Compares sizes by width, then by height when widths tie. For example, 640x480 against 640x360
 * gives 120, so 640x360 sorts first.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.hardware.Camera;

import java.util.Comparator;

/** Orders the camera's preview sizes by width, then height, smallest first. */
class PreviewSizeComparator implements Comparator<Camera.Size> {

	final VideoRecordActivity activity;

	PreviewSizeComparator(VideoRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Camera.Size a, Camera.Size b) {
		return a.width != b.width ? a.width - b.width : a.height - b.height;
	}
}
