/*
 * Click listener that asks the XListView it holds to start loading more items.
 */
package com.cyvirix.kzhuobusiness.views;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {

	final XListView listView;

	LoadMoreClickListener(XListView xlistview) {
		listView = xlistview;
	}

	public void onClick(View v) {
		listView.startLoadMore();
	}
}
