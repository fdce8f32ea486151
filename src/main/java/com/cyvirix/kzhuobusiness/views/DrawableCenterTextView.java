/*
 * Shifts the whole TextView drawing sideways, so that the left drawable, the drawable padding and
 * one line of text sit centred as a block.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that centres its left drawable and its text together. */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			// This is the block width. For example, 100px of text, 8px of padding and a 24px icon
			// give 132; in a 300px view the shift is 84 minus the left padding.
			float content = getPaint().measureText(getText().toString()) + getCompoundDrawablePadding()
					+ left.getIntrinsicWidth();
			canvas.save();
			canvas.translate((getWidth() - content) / 2 - getPaddingLeft(), 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
