/*
 * Inherits LoadMoreSuccessListener whole; only the constructor is its own.
 */
package com.cyvirix.weibo.fragment;

/** A user's older posts could not be loaded. */
class LoadMoreErrorListener extends LoadMoreSuccessListener {

	LoadMoreErrorListener(PersonalWeiboListFragment fragment) {
		super(fragment);
	}
}
