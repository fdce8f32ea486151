/*
 * Builds its parent unchanged; only the class differs.
 */
package com.cyvirix.weibo.activity;

/** The comment could not be posted. */
class ReplyErrorListener extends ReplySuccessListener {

	ReplyErrorListener(WeiboDetailActivity activity) {
		super(activity);
	}
}
