/*
 * Runnable that calls showPage on the held LoadingPager when run.
 */
package com.cyvirix.kzhuobusiness.views;

class LoadingPagerShowTask implements Runnable {
	final LoadingPager pager;

	LoadingPagerShowTask(LoadingPager pager) {
		this.pager = pager;
	}

	public void run() {
		pager.showPage();
	}
}
