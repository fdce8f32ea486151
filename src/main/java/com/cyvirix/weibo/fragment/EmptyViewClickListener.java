/*
 * Handles a tap on the empty feed by calling WeiboListFragment.onRefresh to load the feed again.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;

/** A tap on the empty feed loads it again. */
class EmptyViewClickListener implements View.OnClickListener {
	final WeiboListFragment fragment;

	EmptyViewClickListener(WeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onRefresh();
	}
}
