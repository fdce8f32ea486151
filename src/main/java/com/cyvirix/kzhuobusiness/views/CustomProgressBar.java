/*
 * Draws a grey full ring with an orange arc over it that starts at the top and is sized by
 * mProgress. setProgress either sets that value and redraws at once, or leaves the change to a
 * ProgressCountdownThread.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring whose coloured arc grows from empty to 360 - progress degrees, one degree per step. */
public class CustomProgressBar extends View {
	/**
	 * Degrees left blank. 360 draws no orange arc and 0 draws a full orange ring, so a lower value
	 * shows more colour.
	 */
	int mProgress = 360;
	int mSpeed = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	/** Counts down to progress on its own thread; a value not below the current one is shown at once. */
	public void setProgress(int progress) {
		// Raising or keeping the value skips the thread. For example, going from 200 to 300
		// shrinks the arc at once from 160 to 60 degrees.
		if (progress >= mProgress) {
			mProgress = progress;
			postInvalidate();
		} else {
			new ProgressCountdownThread(this, progress).start();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a twelfth of the shorter side, and the oval is inset by that much. A
		// 120x120 view gets a 10px stroke on the oval 10..110.
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(0xFFFF5A00);
		// The arc starts at -90, which is twelve o'clock, and sweeps clockwise through 360 -
		// mProgress degrees.
		canvas.drawArc(oval, -90, 360 - mProgress, false, paint);
	}
}
