/*
 * Runnable that makes the held IndicatorView request a new layout pass when run.
 */
package com.cyvirix.kzhuobusiness.views;

class IndicatorRefresher implements Runnable {
	final IndicatorView indicator;

	IndicatorRefresher(IndicatorView indicator) {
		this.indicator = indicator;
	}

	public void run() {
		indicator.requestLayout();
	}
}
