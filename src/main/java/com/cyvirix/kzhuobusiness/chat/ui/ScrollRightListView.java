/*
 * ListView subclass whose three constructors and two layout overrides only call the superclass. In
 * the code shown it lays out and scrolls exactly like a plain ListView, so it can stand in for one
 * in any layout.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollRightListView extends ListView {

	public ScrollRightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollRightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollRightListView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void layoutChildren() {
		
		super.layoutChildren();
	}
}
