/*
 * ViewPager that logs and swallows any exception thrown by its own touch interception or touch
 * handling, and then reports the event as not intercepted or not consumed.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImgWallViewPager extends ViewPager {

	public ImgWallViewPager(Context context) {
		super(context);
	}

	public ImgWallViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false on failure lets the event continue instead of crashing the view.
		boolean should = false;
		try {
			should = super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return should;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean should = false;
		try {
			should = super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return should;
	}

}
