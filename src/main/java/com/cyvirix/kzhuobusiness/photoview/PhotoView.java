/*
 * Draws its picture through a matrix built from two parts. The first is a fit-to-centre base,
 * recomputed from the drawable and view sizes on every update. The second is the user matrix,
 * which holds the zoom and drag, while scale tracks the zoom factor. Touch events feed a pinch
 * detector and a gesture detector; both change user and then call update to rebuild the image
 * matrix. A new picture resets user and scale.
 */
package com.cyvirix.kzhuobusiness.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture in the centre; pinching zooms it (1x to 4x), a double tap
 * zooms to 2x or back, and a zoomed picture can be dragged.
 */
public class PhotoView extends ImageView {
	private final Matrix user = new Matrix();
	private float scale = 1;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// At scale 1 the factor is 2, which gives 2x about the tap. When zoomed, 1 / scale
				// brings next to exactly 1, which then resets user.
				zoom(scale > 1 ? 1 / scale : 2, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale > 1) {
					// distanceX and distanceY are the previous position minus the current one, so
					// negating them moves the picture with the finger.
					user.postTranslate(-dx, -dy);
					update();
				}
				return true;
			}
		});
	}

	private void zoom(float factor, float x, float y) {
		// next is clamped to 1..4. At scale 3 a factor of 2 gives next 4, and user is scaled by 4
		// / 3 about the focus point.
		float next = Math.max(1, Math.min(4, scale * factor));
		user.postScale(next / scale, next / scale, x, y);
		scale = next;
		// Back at 1x, reset drops any leftover drag offset so the picture sits centred again.
		if (scale == 1) user.reset();
		update();
	}

	private void update() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || user == null) return;
		Matrix m = new Matrix();
		m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		m.postConcat(user);
		setImageMatrix(m);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// user is null when this runs from ImageView's constructor, because field initializers run
		// only after super() returns.
		if (user == null) return;
		user.reset();
		scale = 1;
		update();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		setImageDrawable(getDrawable());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		update();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	/** A picture that is not zoomed leaves side swipes to the pager around it. */
	@Override
	public boolean canScrollHorizontally(int direction) {
		return scale > 1;
	}
}
