/*
 * Reuses the parent with a null picture; the parent's finish still closes the progress dialog.
 */
package com.cyvirix.weibo.activity;

/** A picture could not be deleted. */
class DeleteErrorListener extends DeleteSuccessListener {

	DeleteErrorListener(SendBroadcastActivity activity) {
		super(activity, null);
	}
}
