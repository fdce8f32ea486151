/*
 * Builds one equal-width TabView per adapter page. It becomes the pager's page listener and passes
 * every page event on to the listener set through setOnPageChangeListener. setViewPager must be
 * called first, because setCurrentItem and notifyDataSetChanged read mViewPager without checking
 * it.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager, titled by the adapter; an adapter that is an ItemProvider gives
 * each tab's background drawable as its view type. The selected page's tab is selected.
 */
public class TabPageIndicator extends LinearLayout implements PageIndicator {

	public interface OnTabReselectedListener {
		void onTabReselected(int position);
	}

	ViewPager mViewPager;
	OnTabReselectedListener mTabReselectedListener;
	private ViewPager.OnPageChangeListener mListener;
	private final TabClickListener mTabClickListener = new TabClickListener(this);

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	class TabView extends TextView {
		private final int index;

		TabView(Context context, int index) {
			super(context);
			this.index = index;
		}

		public int getIndex() {
			return index;
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This replaces any page listener already on the pager; other code should register through
		// this indicator instead.
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		// Selection goes by child index, which matches the page index because tabs are added in
		// page order. An item out of range selects no tab.
		for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Tabs are rebuilt from scratch, so call this again after the adapter's page count or
		// titles change.
		removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TabView tab = new TabView(getContext(), i);
			tab.setGravity(Gravity.CENTER);
			// Padding is given in pixels, not dp.
			tab.setPadding(0, 20, 0, 20);
			tab.setText(adapter.getPageTitle(i));
			// getItemViewType's result is used as a drawable resource id, so an ItemProvider
			// adapter must return a valid one.
			if (adapter instanceof ItemProvider) tab.setBackgroundResource(((ItemProvider) adapter).getItemViewType(i));
			tab.setOnClickListener(mTabClickListener);
			// A width of 0 with weight 1 gives every tab an equal share of the row.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Applies the pager's current page to the new tabs.
		setCurrentItem(mViewPager.getCurrentItem());
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (mListener != null) mListener.onPageScrolled(position, offset, offsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (mListener != null) mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) mListener.onPageScrollStateChanged(state);
	}
}
