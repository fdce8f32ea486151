/*
 * Footer click handler for CustomListView that starts loading more items only when loading more is
 * allowed.
 */
package com.cyvirix.kzhuobusiness.views;

import android.view.View;

class FooterLoadMoreClickListener implements View.OnClickListener {
	
	final CustomListView listView;

	FooterLoadMoreClickListener(CustomListView customlistview) {
		listView = customlistview;
	}

	public void onClick(View v) {
		// End state 1 is set before onLoadMore and checked first, so repeated taps start only one
		// load; with refresh enabled, the load also waits while the header state is 2.
		if (listView.mCanLoadMore) {
			if (listView.mCanRefresh) {
				if (listView.mEndState != 1 && listView.mHeadState != 2) {
					listView.mEndState = 1;
					listView.onLoadMore();
				}
			} else if (listView.mEndState != 1) {
				listView.mEndState = 1;
				listView.onLoadMore();
			}
		}
	}
}
