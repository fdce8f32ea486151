package com.easemob.util;

import com.easemob.chat.EMChat;

import java.io.File;

/** Stands in for the chat SDK's PathUtil: the folder of chat images, in the app's files dir. */
public class PathUtil {
	private static final PathUtil INSTANCE = new PathUtil();

	public static PathUtil getInstance() {
		return INSTANCE;
	}

	public File getImagePath() {
		File dir = new File(EMChat.getInstance().getAppContext().getFilesDir(), "chat/image");
		dir.mkdirs();
		return dir;
	}
}
