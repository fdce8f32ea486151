/*
 * Shows a swipeable first-run guide of four full-screen images, puts a start button on the last
 * one, and needs two back presses to leave. setUpViews creates one empty RelativeLayout per entry
 * in pics and hands that list to MyPagerAdapter. The adapter decodes a page's image into its
 * container only when the pager asks for that page, and empties the container when the page is
 * dropped. The views list and the pics array share the same positions, so their lengths must
 * match.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class NewGuideActivity extends BaseActivity {
	private ViewPager vPager;
	private List<View> views;
	private MyPagerAdapter vpAdapter;
	/**
	 * Drawable ids in page order; their count sets the number of pages, and the last index decides
	 * which page gets the start button.
	 */
	private static final int pics[] = { R.drawable.guide1, R.drawable.guide2,
			R.drawable.guide3, R.drawable.guide4 };
	
	/**
	 * Back presses counted by onKeyDown; a value of 0 means the next press shows the exit hint.
	 */
	int keyBackClickCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_guide);
		setUpViews();
	}

	private void setUpViews() {
		vPager = (ViewPager) findViewById(R.id.guidePages);
		views = new ArrayList<View>();

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The page containers start empty; instantiateItem fills them later.
		views = new ArrayList<View>();
		for (int i = 0; i < pics.length; i++) {
			RelativeLayout iv = new RelativeLayout(this);
			views.add(iv);
		}
		vpAdapter = new MyPagerAdapter(views);
		vPager.setAdapter(vpAdapter);
		// The touch listener receives the activity; what it does with touches is up to
		// GuideTouchListener.
		vPager.setOnTouchListener(new GuideTouchListener(this));
	}


	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, so a full-screen guide
	 * image takes about half the memory; the purgeable and shareable flags let the decoder release
	 * pixel data and reuse the input.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The three references are cleared only when all three are non-null.
		if (vPager != null && views != null && vpAdapter != null) {
			views.clear();
			views = null;
			vpAdapter = null;
			vPager = null;
		}
		System.gc();
	}

	public class MyPagerAdapter extends PagerAdapter {
		private List<View> pageViews;

		public MyPagerAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is keyed by its container view, since instantiateItem returns that same
			// view.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The container is detached from the pager and then emptied, so the ImageView holding
			// the decoded bitmap goes with it.
			container.removeView((View) object);
			((ViewGroup) object).removeAllViews();

		}

		/**
		 * Every call adds a fresh ImageView to the cached page container; destroyItem empties the
		 * container, so a page that is destroyed and instantiated again holds one image and, on
		 * the last page, one button.
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			ImageView iv = new ImageView(NewGuideActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageBitmap(readBitMap(NewGuideActivity.this,
					pics[position]));
			iv.setBackgroundResource(R.color.background);
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			((ViewGroup) pageViews.get(position)).addView(iv, mParams);
			// Only the last position (index 3 with four pictures) gets the start button, pinned
			// bottom-centre and sized from dimension resources.
			if (pics.length - 1 == position) {
				ImageView openBtn = new ImageView(NewGuideActivity.this);
				openBtn.setImageResource(R.drawable.newguide_open_selector);
				openBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// Inside the adapter, this is the adapter, so the click listener is built with the
				// adapter and not with the activity.
				openBtn.setOnClickListener(new GuideStartClickListener(this));
				RelativeLayout.LayoutParams openParams = new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				openParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				openParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				openParams.bottomMargin = (int) getResources().getDimension(R.dimen.newguid_num_margin);
				openParams.width = (int) getResources()
						.getDimension(R.dimen.newguide_startbtn_w);
				openParams.height = (int) getResources()
						.getDimension(R.dimen.newguide_startbtn_h);
				((ViewGroup) pageViews.get(position)).addView(openBtn,
						openParams);
			}
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no pager state, and restoreState ignores whatever it is given.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The post-increment makes the first press match case 0 and the second match case 1;
			// any later press matches neither case and is simply consumed.
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "在按一次退出应用", Toast.LENGTH_SHORT).show();
				// Each first press creates a new Timer, and the task it runs after 3000 ms
				// receives this activity.
				Timer timer = new Timer();
				timer.schedule(new GuideBackResetTask(NewGuideActivity.this),3000);
				break;
				
			case 1:
				// The second press sends the user to the home screen with a HOME intent and
				// finishes this activity, rather than going back.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				break;
			}
			// Every back press is consumed here, so super never sees one.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
