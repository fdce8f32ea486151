/*
 * An Animation that slides the view in from the left by translating its matrix.
 */
package com.cyvirix.kubang.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Fills a bar of the given width from the left over the animation's duration.
 */
public class ProgressBarAnimation extends Animation {

	private final int width;

	public ProgressBarAnimation(int width) {
		this.width = width;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The shift goes from -width at time 0 to 0 at time 1. For example, a width of 200 at time
		// 0.25 gives a translation of -150.
		t.getMatrix().setTranslate(-width * (1 - interpolatedTime), 0);
	}
}
