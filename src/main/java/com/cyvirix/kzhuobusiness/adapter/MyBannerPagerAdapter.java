/*
 * Pages through a caller-supplied list of ready-made views. instantiateItem adds the view at a
 * position to the ViewPager and returns that same view as the page key, and destroyItem removes it
 * again. setViews must be called before the pager asks for getCount.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyvirix.kzhuobusiness.model.BannerItem;

import java.util.List;

public class MyBannerPagerAdapter extends PagerAdapter {
	private List<View> views;
	private List<BannerItem> banners;
	private Context context;
	public int currentIndex;

	public MyBannerPagerAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setViews(List<View> views) {
		this.views = views;
	}

	public void setBanners(List<BannerItem> banners) {
		this.banners = banners;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// The base PagerAdapter reports POSITION_UNCHANGED, so notifyDataSetChanged does not
		// replace pages already created.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to read.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void finishUpdate(View container) {

	}
}
