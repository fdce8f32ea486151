/*
 * Refresh mode, type 1, with no last id; the parent does not store the id.
 */
package com.cyvirix.weibo.activity;

/** The comments could not be loaded. */
class MsgErrorListener extends MsgSuccessListener {

	MsgErrorListener(WeiboDetailActivity activity) {
		super(activity, 1, null);
	}
}
