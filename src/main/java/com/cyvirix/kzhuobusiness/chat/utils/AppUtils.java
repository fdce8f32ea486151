/*
 * Static shortcuts to the application object. They fetch its context, main thread, thread id and
 * main-thread Handler, convert between dp and pixels using the display density, read resources and
 * inflate layouts through the application context, and post runnables to the main Handler.
 * runOnUiThread ties these together: it compares the caller's thread id with the stored main
 * thread id, runs the task at once on a match, and otherwise posts it to the main Handler.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;

public class AppUtils {

	public static Context getAppContext() {
		return KzhuoshopApplication.getContext();
	}

	public static Thread getMainThread() {
		return KzhuoshopApplication.getMainThread();
	}
	
	public static long getMainThreadId() {
		return KzhuoshopApplication.getMainThreadId();
	}

	public static int dp2px(int dp) {
		// px/dp = density;
		float density = getAppContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 3 dp gives
		// 4.5 + 0.5 = 5.0, so the result is 5 px.
		return (int) (dp * density + 0.5f);
	}

	public static int px2dp(int px) {
		float density = getAppContext().getResources().getDisplayMetrics().density;
		// The same rounding in the other direction: at density 1.5, 5 px gives 3.33 + 0.5, which
		// the cast turns into 3 dp.
		return (int) (px / density + 0.5f);
	}

	public static Handler getMainHandler() {
		return KzhuoshopApplication.getMainHandler();
	}
	public static boolean postDelayed2(Runnable r, long delayMillis) {
		return getMainHandler().postDelayed(r, delayMillis);
	}

	public static boolean post2(Runnable r) {
		return getMainHandler().post(r);
	}

	public static void removeCallbacks2(Runnable r) {
		getMainHandler().removeCallbacks(r);
	}

	public static View inflate2(int resId) {
		// With a null root, the layout parameters declared on the layout's root element are not
		// applied until the view is added to a parent.
		return LayoutInflater.from(getAppContext()).inflate(resId, null);
	}

	public static Resources getResources2() {
		return getAppContext().getResources();
	}

	public static String getString2(int resId) {
		return getResources2().getString(resId);
	}

	public static String[] getStringArray2(int resId) {
		return getResources2().getStringArray(resId);
	}

	public static int getDimensionPixelSize2(int resId) {
		return getResources2().getDimensionPixelSize(resId);
	}

	public static Drawable getDrawable2(int resId) {
		return getResources2().getDrawable(resId);
	}

	public static int getColor2(int resId) {
		return getResources2().getColor(resId);
	}

	public static ColorStateList getColorStateList2(int resId) {
		return getResources2().getColorStateList(resId);
	}

	// 验证是否在主线程。
	public static boolean isMainThread() {
		// Process.myTid() gives the kernel thread id of the caller, and this is compared with the
		// id kept by the application object.
		int myTid = android.os.Process.myTid();
		return myTid == getMainThreadId();
	}

	// 保证runable 在main线程条用
	public static void runOnUiThread(Runnable r) {
		// On the main thread the task finishes before this method returns. From any other thread
		// it is queued and runs later, so callers cannot rely on its effects right after the call.
		if (isMainThread()) {
			r.run();
		} else {
			post2(r);
		}
	}
}
