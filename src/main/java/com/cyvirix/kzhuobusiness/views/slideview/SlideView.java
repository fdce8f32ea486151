/*
 * Builds the two panes that BaseSlideRightView scrolls: a full-width content frame followed by a
 * right frame of getRightHolderWidth pixels. Scrolling left by that width brings the right frame
 * into view. setContentView and setRightSideView each replace whatever their frame held.
 */
package com.cyvirix.kzhuobusiness.views.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 
 * @description 该类只为实现滑动需要，所以逻辑处理在BaseSlideRightView类中处理
 * @className SlideView.java
 * 
 */
public class SlideView extends BaseSlideRightView {

	private FrameLayout mViewContent;
	private FrameLayout mRightContent;

	public SlideView(Context context) {
		super(context);
		initSlideView();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSlideView();
	}

	/**
	 * @Description 初始化数据
	 */
	private void initSlideView() {
		mViewContent = new FrameLayout(getContext());
		LayoutParams lpContent = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mViewContent.setLayoutParams(lpContent);
		addView(mViewContent);

		mRightContent = new FrameLayout(getContext());
		// The base constructor has already run, so this width is in pixels.
		LayoutParams layoutParams = new LayoutParams(getRightHolderWidth(),
				LayoutParams.MATCH_PARENT);

		mRightContent.setLayoutParams(layoutParams);
		// Clickable, so the right frame consumes taps in its own area.
		mRightContent.setClickable(true);
		addView(mRightContent);
	}

	/**
	 * @Description 设置主菜单
	 * @param view
	 *            视图
	 */
	public void setContentView(View view) {
		mViewContent.removeAllViews();
		mViewContent.addView(view);
	}

	/**
	 * @Description 跟进item设置副菜单
	 * @param view
	 *            视图
	 */
	public void setRightSideView(View view) {
		mRightContent.removeAllViews();
		mRightContent.addView(view);
	}

	/**
	 * @Description 右侧按钮的宽度
	 * @param mRightWidth
	 *            宽度
	 */
	@Override
	public void setRightHolderWidth(int mRightWidth) {
		super.setRightHolderWidth(mRightWidth);
		// Keeps the frame's width equal to the distance the base class scrolls when open.
		LayoutParams layoutParams = new LayoutParams(getRightHolderWidth(),
				LayoutParams.MATCH_PARENT);
		mRightContent.setLayoutParams(layoutParams);
	}
}
