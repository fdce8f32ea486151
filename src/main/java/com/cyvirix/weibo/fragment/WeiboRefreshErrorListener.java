/*
 * Inherits WeiboRefreshSuccessListener whole; only the constructor is its own.
 */
package com.cyvirix.weibo.fragment;

/** The feed could not be loaded. */
class WeiboRefreshErrorListener extends WeiboRefreshSuccessListener {

	WeiboRefreshErrorListener(WeiboListFragment fragment) {
		super(fragment);
	}
}
