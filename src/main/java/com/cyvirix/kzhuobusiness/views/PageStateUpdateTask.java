/*
 * Runnable that writes the given loading state's value into the holder's pager, then calls
 * showPage so the pager reflects it.
 */
package com.cyvirix.kzhuobusiness.views;

class PageStateUpdateTask implements Runnable {
	final LoadingPager.PagerHolder holder;
	final LoadingPager.LoadingState state;

	PageStateUpdateTask(LoadingPager.PagerHolder holder, LoadingPager.LoadingState state) {
		this.holder = holder;
		this.state = state;
	}

	public void run() {
		holder.pager.mState = state.getValue();
		holder.pager.showPage();
	}
}
