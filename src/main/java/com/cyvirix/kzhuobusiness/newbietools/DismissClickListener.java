/*
 * On click, clears TipManager's current tip and shows the next visible one.
 */
package com.cyvirix.kzhuobusiness.newbietools;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		TipManager.dismissCurrent();
		TipManager.showNextVisible();
	}
}
