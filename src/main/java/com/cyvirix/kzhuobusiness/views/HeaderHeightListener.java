/*
 * One-shot layout listener that records the height of an XListView's header content after layout.
 */
package com.cyvirix.kzhuobusiness.views;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final XListView listView;

	HeaderHeightListener(XListView xlistview) {
		listView = xlistview;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		listView.mHeaderViewHeight = listView.mHeaderViewContent.getHeight();
		// Removes itself after the first callback so the height is read once; the deprecated
		// removal method needs the suppression above.
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
