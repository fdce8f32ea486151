/*
 * A mutable latitude/longitude box of four public doubles. OverlayManager's containment test
 * compares the sides directly, so boxes should be normalized first.
 */
package com.cyvirix.kzhuobusiness.utils;

/** A map area in degrees: left/right are longitudes, top/bottom latitudes. */
public class OverLayRectD {

	public double left, top, right, bottom;

	public OverLayRectD(double left, double top, double right, double bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/** Swaps the sides where needed so that left <= right and top <= bottom. */
	public void normalize() {
		// Each axis is checked on its own, so corners given in any order end up the same.
		if (left > right) {
			double t = left;
			left = right;
			right = t;
		}
		if (top > bottom) {
			double t = top;
			top = bottom;
			bottom = t;
		}
	}
}
