/*
 * Answers a picture upload exactly as UploadSuccessListener does; only the constructor is its own.
 */
package com.cyvirix.weibo.activity;

/** A picture could not be uploaded: the rest are dropped. */
class UploadErrorListener extends UploadSuccessListener {

	UploadErrorListener(SendBroadcastActivity activity) {
		super(activity);
	}
}
