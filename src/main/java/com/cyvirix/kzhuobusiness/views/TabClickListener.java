/*
 * Moves the indicator's ViewPager to the clicked tab's index, and if that tab was already
 * selected, tells the reselect listener when one is set.
 */
package com.cyvirix.kzhuobusiness.views;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final TabPageIndicator indicator;

	TabClickListener(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	public void onClick(View v) {
		TabPageIndicator.TabView tabView = (TabPageIndicator.TabView) v;
		// Read before setCurrentItem so the check sees the old page.
		final int oldSelected = indicator.mViewPager.getCurrentItem();
		final int newSelected = tabView.getIndex();
		indicator.mViewPager.setCurrentItem(newSelected);
		if (oldSelected == newSelected && indicator.mTabReselectedListener != null) {
			indicator.mTabReselectedListener.onTabReselected(newSelected);
		}
	}
}
