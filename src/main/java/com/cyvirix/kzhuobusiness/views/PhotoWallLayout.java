/*
 * Lays out its visible children as a grid of square cells. When the width is exact, onMeasure
 * sizes each cell from the column count and the spacing and sets the height to fit all rows;
 * onLayout then places the children row by row. The gaps and both column counts come from XML
 * attributes or the setters, and both counts default to 3.
 */
package com.cyvirix.kzhuobusiness.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvirix.kzhuobusiness.R;

import java.util.ArrayList;

public class PhotoWallLayout extends LinearLayout {

	/**
	 * cols sets the cell size and the row count; show_cols sets how many cells go in each row when
	 * placing.
	 */
	private int cols = 3;
	private int show_cols = cols;
	private float mSpace_x = 0;
	private float mSpace_y = 0;

	private int itemWidth;
	private int itemHeight;

	/**
	 * This constructor skips init, so the gaps stay 0 and both column counts stay 3.
	 */
	public PhotoWallLayout(Context context) {
		super(context);
	}

	public PhotoWallLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public PhotoWallLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PhotoWallLayout, defStyle, 0);
		mSpace_x = a.getDimension(R.styleable.PhotoWallLayout_space_x, 0);
		mSpace_y = a.getDimension(R.styleable.PhotoWallLayout_space_y, 0);
		cols = a.getInt(R.styleable.PhotoWallLayout_cols, 3);
		show_cols = a.getInt(R.styleable.PhotoWallLayout_show_cols, 3);
		a.recycle();
	}

	public void setCols( int coln){
		this.cols  = coln ;
		requestLayout();
	}
	public void setShowCols( int show_cols  ){
		this.show_cols  = show_cols ;
		requestLayout();
		
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = 0;
		int height = 0;
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// Other width modes fall back to LinearLayout measuring, and onLayout then uses itemWidth
		// and itemHeight from an earlier exact pass, or 0.
		if (widthMode == MeasureSpec.EXACTLY) {
			ArrayList<View> childs = getVisibleChild();
			int count = childs.size();
			for (int i = 0; i < count; i++) {
				// Example: width 300, no padding, space_x 10 and cols 3 give (300 - 20) / 3 = 93
				// after truncation. Four children need 4 / 3 + 1 = 2 rows, so the height is 186 +
				// space_y.
				itemWidth = (int) ((widthSize - getPaddingLeft()
						- getPaddingRight() - mSpace_x * (cols - 1)) / cols);
				itemHeight = itemWidth;
				int rows = count % cols == 0 ? count / cols : count / cols + 1;
				height = (int) (itemHeight * rows + mSpace_y * (rows - 1))
						+ getPaddingTop() + getPaddingBottom();

				View child = childs.get(i);
				// Overwrites the child's params with the square size, so any width or height set
				// in XML is replaced.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
				lp.width = itemWidth;
				lp.height = itemWidth;
				child.setLayoutParams(lp);
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
			}
			// With no visible children the loop never runs and the measured height is 0, with no
			// padding added.
			width = widthSize;
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		ArrayList<View> childs = getVisibleChild();
		int count = childs.size();
		for (int i = 0; i < count; i++) {
			View child = childs.get(i);
			// For example, with show_cols 3, child 4 goes to row 1, column 1.
			int row = i / show_cols;
			int col = i % show_cols;

			int top = (int) (row * (mSpace_y + itemHeight)) + getPaddingTop();
			int left = (int) (col * (mSpace_x + itemWidth)) + getPaddingLeft();

			// Uses the measured size, which the square params normally make itemWidth by
			// itemWidth.
			int right = left + child.getMeasuredWidth();
			int bottom = top + child.getMeasuredHeight();
			child.layout(left, top, right, bottom);
		}
	}

	private ArrayList<View> getVisibleChild() {
		ArrayList<View> temp = new ArrayList<View>();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				temp.add(child);
			}
		}
		return temp;
	}

}
