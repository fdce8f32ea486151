/*
 * Full-screen, swipeable viewer for a list of picture URLs, opened at a chosen index with an
 * "n/total" counter. getLaunchIntent packs the URLs into a PersonalHomeBean, one ImageWall per
 * URL, sent as the "positions" extra beside the "position" extra. onCreate reads both extras, and
 * ViewPagerAdapter loads each page's picture through ImageLoader when the pager creates that page.
 * onPageSelected keeps the counter in step with the current page.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Context;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.model.PersonalHomeBean;
import com.cyvirix.kzhuobusiness.photoview.PhotoView;

public class OpenPhotoWallActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	private String tag = "查看大图片";
	private ViewPager viewPager;
	private TextView pageText;
	private PersonalHomeBean mMyPersonalHomeBean;
	/**
	 * Holds only the most recently started image load, and that is the one onDestroy cancels.
	 */
	private AsyncTask imageTask;
	private ImageView iv_bu_yong;

	/** Opens the pictures at the URLs, at the one at position (as a photo wall of their own). */
	public static Intent getLaunchIntent(Context context, List<String> urls, int position) {
		PersonalHomeBean bean = new PersonalHomeBean();
		bean.userInfo = new PersonalHomeBean.UserInfo();
		bean.userInfo.imageWallList = new ArrayList<PersonalHomeBean.ImageWall>();
		for (String url : urls) {
			PersonalHomeBean.ImageWall w = new PersonalHomeBean.ImageWall();
			w.imageOrgUrl = url;
			bean.userInfo.imageWallList.add(w);
		}
		// Only imageOrgUrl is filled in each ImageWall, because that is the only field the adapter
		// reads.
		return new Intent(context, OpenPhotoWallActivity.class).putExtra("position", position).putExtra("positions", bean);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_photo_wall);
		// Without a "position" extra the index falls back to 100, and the counter then reads 101
		// over the list size.
		int position = getIntent().getIntExtra("position", 100);
		// The bean must carry userInfo and imageWallList, as getLaunchIntent builds them, because
		// getCount and the counter read them directly.
		mMyPersonalHomeBean = (PersonalHomeBean) getIntent().getExtras().getSerializable("positions");
		pageText = (TextView) findViewById(R.id.page_text);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		iv_bu_yong= (ImageView) findViewById(R.id.iv_bu_yong);
		ViewPagerAdapter adapter = new ViewPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(this);
		// The counter is 1-based, so index 0 of a five-picture list shows 1/5.
		pageText.setText((position+1) + "/"
				+ mMyPersonalHomeBean.userInfo.imageWallList.size());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (imageTask != null) {
			imageTask.cancel(true);
		}
	}

	class ViewPagerAdapter extends PagerAdapter {
		private View itemView;

		@Override
		public int getCount() {
			return mMyPersonalHomeBean.userInfo.imageWallList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Every page inflates a new layout and starts a new load from the URL at its position.
			String url = mMyPersonalHomeBean.userInfo.imageWallList.get(position).imageOrgUrl;
			View pageView = LayoutInflater.from(
					OpenPhotoWallActivity.this).inflate(
							R.layout.zoom_image_layout, null);
			final PhotoView zoomImageView = (PhotoView) pageView
					.findViewById(R.id.zoom_image_view);
			// Each call replaces imageTask, so the activity keeps no reference to earlier loads.
			imageTask = ImageLoader.displayImageWithResource(url, zoomImageView, R.drawable.icon_default_wall);
			view.addView(pageView);
			return pageView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view is enough here; a recreated page inflates a fresh view and starts
			// a new load.
			container.removeView((View) object);
		}

	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int arg0) {
		// Uses the same 1-based counter as onCreate.
		pageText.setText((arg0+1) + "/"
				+ mMyPersonalHomeBean.userInfo.imageWallList.size());
		
	}

}
