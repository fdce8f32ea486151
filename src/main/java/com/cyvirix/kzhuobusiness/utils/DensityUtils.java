/*
 * Reads the display metrics through the application instance, so no Context has to be passed in.
 */
package com.cyvirix.kzhuobusiness.utils;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;

/** Screen measures. */
public class DensityUtils {

	public static int getScreenWidth() {
		return KzhuoshopApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static int dpToPx(int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int) (dp * KzhuoshopApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}
}
