/*
 * On every layout pass of an anchor's view tree, schedules TipManager.showNextVisible through
 * ShowTipTask after a 300 ms delay.
 */
package com.cyvirix.kzhuobusiness.newbietools;

import android.os.Handler;
import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	// 全局布局监听器
	@Override
	public void onGlobalLayout() {
		Handler handler = new Handler();
		handler.postDelayed(new ShowTipTask(this), 300);
	}
}
