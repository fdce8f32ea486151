/*
 * Inherits RefreshSuccessListener whole; only the constructor is its own.
 */
package com.cyvirix.weibo.fragment;

/** A user's posts could not be loaded. */
class RefreshErrorListener extends RefreshSuccessListener {

	RefreshErrorListener(PersonalWeiboListFragment fragment) {
		super(fragment);
	}
}
