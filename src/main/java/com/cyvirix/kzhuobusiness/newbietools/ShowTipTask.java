/*
 * Runnable posted by GlobalLayoutListener that asks TipManager to show the next visible tip.
 */
package com.cyvirix.kzhuobusiness.newbietools;

class ShowTipTask implements Runnable {
	final GlobalLayoutListener listener;

	ShowTipTask(GlobalLayoutListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		TipManager.showNextVisible();
	}
}
