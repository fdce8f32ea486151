/*
 * An abstract FrameLayout for the list's pull header. Subclasses draw each state and manage their
 * height. The two constructors serve creation from code and inflation from XML.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The pull header of views.XListView: it shows the state the list gives it (0 pull, 1 armed, 2
 * refreshing) and grows with the pull.
 */
public abstract class XListViewHeader extends FrameLayout {

	public XListViewHeader(Context context) {
		super(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Returns false when the state did not change. */
	public abstract boolean setState(int state);

	/**
	 * The list calls this while the user pulls, so the header grows with the finger;
	 * getVisiableHeight reports the current value back.
	 */
	public abstract void setVisiableHeight(int height);

	public abstract int getVisiableHeight();

	/** The height the header keeps while refreshing. */
	public abstract int getInitHeight();
}
