package com.cyvirix.kzhuobusiness.utils;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;

/** Screen measures. */
public class DensityUtils {

	public static int getScreenWidth() {
		return KzhuoshopApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
	}
}
