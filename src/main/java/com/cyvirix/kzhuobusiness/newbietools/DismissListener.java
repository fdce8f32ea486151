/*
 * When a tip's popup closes, drops it from TipManager and moves on to the next visible tip.
 */
package com.cyvirix.kzhuobusiness.newbietools;

import android.widget.PopupWindow;

final class DismissListener implements PopupWindow.OnDismissListener {

	// 关闭当前提示后显示下一个
	@Override
	public void onDismiss() {
		TipManager.dismissCurrent();
		TipManager.showNextVisible();
	}
}
