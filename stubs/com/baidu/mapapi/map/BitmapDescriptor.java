/* Stand-in for the Baidu map SDK's marker image: the drawable resource it was made from. */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	/**
	 * Does nothing here, while the SDK's recycle frees the bitmap.
	 */
	public void recycle() {
	}
}
