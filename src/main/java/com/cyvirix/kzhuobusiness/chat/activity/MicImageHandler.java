/*
 * Sets the microphone image from the message's what, clamped into the image array. With seven
 * images, what 9 shows index 6 and what -1 shows index 0.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.os.Handler;
import android.os.Message;

/** The recorder's loudness (0 to 6) shows as the microphone's picture. */
class MicImageHandler extends Handler {
	final ChatActivity activity;

	MicImageHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.micImage.setImageDrawable(activity.micImages[Math.max(0, Math.min(msg.what, activity.micImages.length - 1))]);
	}
}
