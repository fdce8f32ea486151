package com.cyvirix.kzhuobusiness.utils;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;

/** A toast where the caller has no Context at hand. */
public class ToastUtils {

	public static void showToast(String msg) {
		CommonUtils.showToastMessage(KzhuoshopApplication.getInstance(), msg);
	}
}
