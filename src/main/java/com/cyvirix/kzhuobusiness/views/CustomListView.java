/*
 * The constructor adds a clickable footer text, and its click listener is given this list.
 * Subclasses supply onLoadMore. The state fields are package-visible, so helpers in this package,
 * such as the footer listener, can read and change them.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose footer loads more (end state 1 while loading, head state 2 while refreshing).
 * Nothing in the app shows one; a subclass does the loading.
 */
public abstract class CustomListView extends ListView {
	boolean mCanLoadMore, mCanRefresh;
	int mEndState, mHeadState;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView footer = new TextView(context);
		footer.setText("查看更多");
		footer.setOnClickListener(new FooterLoadMoreClickListener(this));
		addFooterView(footer);
	}

	protected abstract void onLoadMore();
}
