/*
 * Built with type "1", so a done call would show the published toast and send step 3.
 */
package com.cyvirix.weibo.activity;

/** The post could not be published. */
class PublishErrorListener extends PublishRequest {

	PublishErrorListener(SendBroadcastActivity activity) {
		super(activity, "1", null, null, null);
	}
}
