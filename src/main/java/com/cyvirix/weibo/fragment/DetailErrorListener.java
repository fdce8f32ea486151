/*
 * Inherits DetailSuccessListener whole, built with no post.
 */
package com.cyvirix.weibo.fragment;

/** The post could not be deleted. */
class DetailErrorListener extends DetailSuccessListener {

	DetailErrorListener(PersonalWeiboListFragment fragment) {
		super(fragment, null);
	}
}
