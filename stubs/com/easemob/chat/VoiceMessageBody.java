package com.easemob.chat;

import java.io.File;

/** Stands in for the chat SDK's VoiceMessageBody: a voice file and its length in seconds. */
public class VoiceMessageBody extends FileMessageBody {
	public VoiceMessageBody(File file, int length) {
		super(file);
		this.length = length;
	}

	public int getLength() {
		return length;
	}
}
