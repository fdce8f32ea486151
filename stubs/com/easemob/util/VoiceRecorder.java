package com.easemob.util;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stands in for the chat SDK's VoiceRecorder, a device: "records" into an empty .amr file in the app's
 * files dir and reports the time between start and stop, in seconds.
 */
public class VoiceRecorder {
	private File file;
	private long start;
	private boolean recording;

	/**
	 * The handler is ignored and no microphone levels are ever posted to it, unlike the SDK
	 * recorder, which sends it volume updates while recording.
	 */
	public VoiceRecorder(Handler micImageHandler) {
	}

	/** Starts a recording for a chat with user; basePath null means the app's own voice folder. */
	public String startRecording(String basePath, String user, Context context) {
		discardRecording();
		start = SystemClock.elapsedRealtime();
		File dir = basePath != null ? new File(basePath) : new File(context.getFilesDir(), "chat/voice");
		dir.mkdirs();
		file = new File(dir, getVoiceFileName(user));
		try {
			new FileOutputStream(file).close();
		} catch (IOException e) {
			file = null;
		}
		recording = true;
		return file == null ? null : file.getPath();
	}

	/** The length in seconds, or -1011 when no file could be written. */
	public int stopRecoding() {
		if (!recording)
			return 0;
		recording = false;
		if (file == null || !file.exists())
			return -1011;
		return (int) ((SystemClock.elapsedRealtime() - start) / 1000);
	}

	public void discardRecording() {
		if (recording && file != null)
			file.delete();
		recording = false;
	}

	public boolean isRecording() {
		return recording;
	}

	public String getVoiceFilePath() {
		return file == null ? null : file.getPath();
	}

	public String getVoiceFileName(String user) {
		return user + start + ".amr";
	}
}
