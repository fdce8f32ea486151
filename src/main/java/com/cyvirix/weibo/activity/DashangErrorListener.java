/*
 * Passes null user and message ids, which the parent's constructor does not keep.
 */
package com.cyvirix.weibo.activity;

/** The reward could not be sent. */
class DashangErrorListener extends DashangSuccessListener {

	DashangErrorListener(WeiboDetailActivity activity) {
		super(activity, null, null);
	}
}
