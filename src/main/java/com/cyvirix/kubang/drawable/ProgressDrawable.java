/*
 * A ring drawable with a grey full circle and an orange arc on top. The arc starts at the top and
 * sweeps clockwise in proportion to progress over max. Setters redraw through invalidateSelf, and
 * the intrinsic size is whatever the constructor was given.
 */
package com.cyvirix.kubang.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A ring filled as far as progress goes of max (a group's members of its size). */
public class ProgressDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int width, height;
	/**
	 * max starts at 1 so draw can divide before setMax is ever called.
	 */
	private int max = 1, progress;

	public ProgressDrawable(Context context, int width, int height) {
		this.width = width;
		this.height = height;
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is 3dp, converted to pixels through the display density.
		paint.setStrokeWidth(context.getResources().getDisplayMetrics().density * 3);
	}

	public void setMax(int max) {
		// Values below 1 are clamped to 1, so draw never divides by zero.
		this.max = Math.max(1, max);
		invalidateSelf();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		float s = paint.getStrokeWidth();
		// The rectangle is inset by the stroke width on every side. A stroke of 6px in 100px
		// bounds gives a rectangle from 6 to 94.
		RectF r = new RectF(s, s, getBounds().width() - s, getBounds().height() - s);
		paint.setColor(0xffdddddd);
		canvas.drawArc(r, 0, 360, false, paint);
		paint.setColor(0xffff7f00);
		// The arc starts at -90°, which is the top. Progress 30 of max 50 sweeps 216°, and
		// progress above max is capped at a full circle.
		canvas.drawArc(r, -90, 360f * Math.min(progress, max) / max, false, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
