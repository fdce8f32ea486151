/*
 * A GridView whose height is measured with an AT_MOST spec of Integer.MAX_VALUE >> 2, so it can
 * grow to fit every row inside a scrolling or linear parent.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 此类用于解决gridview在scrollview和线性布局里面的问题
 * 
 */
public class MyGridView extends android.widget.GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size clear of the two mode bits that MeasureSpec packs into the top
		// of the int.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
