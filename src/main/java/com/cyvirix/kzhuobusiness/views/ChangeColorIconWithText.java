/*
 * Maps the 0..1 selection value to a view alpha of 0.5..1, so an unselected tab stays half
 * visible; for example, 0.4 gives 0.7.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A tab indicator whose highlight fades with setIconAlpha (1 = selected, 0 = not). */
public class ChangeColorIconWithText extends TextView {

	public ChangeColorIconWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIconAlpha(float alpha) {
		setAlpha(0.5f + alpha / 2);
	}
}
