/*
 * A horizontal ProgressDialog with a fixed message. Its max of 100 lets callers pass a percentage
 * straight to setProgress.
 */
package com.cyvirix.kubang.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** The progress of a chat video being fetched, in percent. */
public class VideoProgressDialog extends ProgressDialog {

	public VideoProgressDialog(Context context) {
		super(context);
		setProgressStyle(STYLE_HORIZONTAL);
		setMax(100);
		setMessage("视频加载中");
	}
}
