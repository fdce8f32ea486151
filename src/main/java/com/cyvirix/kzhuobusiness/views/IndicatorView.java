/*
 * Adds nothing to LinearLayout except the inflation constructor, so the class can be named in
 * layout XML.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A row of page marks; IndicatorRefresher lays it out again. Nothing in the app shows one. */
public class IndicatorView extends LinearLayout {

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
