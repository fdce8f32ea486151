/*
 * Bridges the comment list's scroll events to comment paging; pull-to-refresh does nothing here.
 */
package com.cyvirix.kzhuobusiness.activities;

import com.cyvirix.kzhuobusiness.views.XListView;

class CommentLoadListener implements XListView.XListViewListener {
	final RiceInfoActivity riceInfoActivity;

	CommentLoadListener(final RiceInfoActivity riceInfoActivity) {
		this.riceInfoActivity = riceInfoActivity;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Passes true for system comments when the system adapter is showing, and false for
		// refresh, so the next page is appended.
		riceInfoActivity.loadComment(riceInfoActivity.mListView.getWrappedAdapter() == riceInfoActivity.sysCommentAdapter, false);
	}
}
