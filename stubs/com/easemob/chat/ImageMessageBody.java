package com.easemob.chat;

import java.io.File;

/** Stands in for the chat SDK's ImageMessageBody: an image file. */
public class ImageMessageBody extends FileMessageBody {
	public ImageMessageBody(File file) {
		super(file);
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
}
