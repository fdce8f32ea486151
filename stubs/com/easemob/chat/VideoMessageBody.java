package com.easemob.chat;

import java.io.File;

/** Stands in for the chat SDK's VideoMessageBody: a video file, its thumbnail, length and size. */
public class VideoMessageBody extends FileMessageBody {
	public VideoMessageBody(File file, String thumbPath, int length, long size) {
		super(file);
		localThumb = thumbPath;
		this.length = length;
		fileSize = size;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getLocalThumb() {
		return localThumb;
	}

	public void setLocalThumb(String path) {
		localThumb = path;
	}
}
