/*
 * Inherits WeiboLoadMoreSuccessListener whole; only the constructor is its own.
 */
package com.cyvirix.weibo.fragment;

/** Older posts could not be loaded. */
class WeiboLoadMoreErrorListener extends WeiboLoadMoreSuccessListener {

	WeiboLoadMoreErrorListener(WeiboListFragment fragment) {
		super(fragment);
	}
}
