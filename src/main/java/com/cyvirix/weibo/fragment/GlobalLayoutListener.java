/*
 * A one-shot layout listener: once the feed's content view first has a height, the danmu overlay's
 * minimum height becomes a third of it.
 */
package com.cyvirix.weibo.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

/** Once the feed is laid out, its danmu overlay gets a third of its height. */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final WeiboListFragment fragment;
	final View contentView;

	GlobalLayoutListener(WeiboListFragment fragment, View contentView) {
		this.fragment = fragment;
		this.contentView = contentView;
	}

	@Override
	public void onGlobalLayout() {
		// Passes with zero height are skipped, and the listener removes itself only once a height
		// exists; for example, 900 px gives a 300 px minimum, set exactly once.
		if (contentView.getHeight() > 0) {
			contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			fragment.danmuView.setMinimumHeight(contentView.getHeight() / 3);
		}
	}
}
