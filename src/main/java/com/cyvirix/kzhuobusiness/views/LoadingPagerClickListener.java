/*
 * Click listener that calls show on the held LoadingPager for any clicked view.
 */
package com.cyvirix.kzhuobusiness.views;

import android.view.View;

class LoadingPagerClickListener implements View.OnClickListener {
	final LoadingPager pager;

	LoadingPagerClickListener(LoadingPager pager) {
		this.pager = pager;
	}

	public void onClick(View v) {
		pager.show();
	}
}
