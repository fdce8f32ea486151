package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 基于{@link LinearLayout}的自定义分割线
 * 
 */
class DividerLinearLayout extends LinearLayout {

	/**
	 * Order must match the *_INDEX constants below, since TypedArray values are read by position
	 * in this array.
	 */
	private static final int[] ATTRS = new int[] {
		android.R.attr.divider,
		android.R.attr.showDividers,
		android.R.attr.dividerPadding
	};

	private static final int DIVIDER_INDEX        = 0;
	private static final int SHOW_DIVIDERS_INDEX  = 1;
	private static final int DIVIDER_PADDING_INDEX= 2;

	private Drawable mDivider;
	private int      mDividerWidth;
	private int      mDividerHeight;
	private int      mShowDividers;
	private int      mDividerPadding;

	public DividerLinearLayout(Context context, int defStyle) {
		super(context);

		// No AttributeSet is passed, so the values come only from the defStyle attribute of the
		// current theme.
		final TypedArray a = context.obtainStyledAttributes(null, ATTRS, defStyle, 0);
		setDividerDrawable(a.getDrawable(DIVIDER_INDEX));
		mDividerPadding = a.getDimensionPixelSize(DIVIDER_PADDING_INDEX, 0);
		mShowDividers = a.getInteger(SHOW_DIVIDERS_INDEX, 0);
		a.recycle();
	}

	/**
	 * 设置分割线并记录其尺寸
	 * @param divider The divider drawable, or null for none.
	 */
	@Override
	public void setDividerDrawable(Drawable divider) {
		// Same drawable again: skip the relayout and redraw.
		if (divider == mDivider) {
			return;
		}
		mDivider = divider;
		if (divider != null) {
			mDividerWidth = divider.getIntrinsicWidth();
			mDividerHeight = divider.getIntrinsicHeight();
		} else {
			mDividerWidth = 0;
			mDividerHeight = 0;
		}

		// Without a divider nothing is drawn, so onDraw is skipped; a non-null divider turns
		// drawing back on.
		setWillNotDraw(divider == null);
		requestLayout();
	}

	/**
	 * 为分割线预留子View的边距
	 */
	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,  int parentHeightMeasureSpec, int heightUsed) {
		// Margins are written into the child's own LayoutParams, so a divider's space is added to
		// any margin the child already had.
		final int index = indexOfChild(child);
		final int orientation = getOrientation();
		final LayoutParams params = (LayoutParams) child.getLayoutParams();

		if (hasDividerBeforeChild(index)) {
			if (orientation == VERTICAL) {
				params.topMargin = mDividerHeight;
			} else {
				params.leftMargin = mDividerWidth;
			}
		}
		// Add margins after the last child if a divider goes at the end.
		final int count = getChildCount();
		// hasDividerBeforeChild(count) always returns false, so an end margin is never added here.
		if (index == count - 1) {
			if (hasDividerBeforeChild(count)) {
				if (orientation == VERTICAL) {
					params.bottomMargin = mDividerHeight;
				} else {
					params.rightMargin = mDividerWidth;
				}
			}
		}

		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Should draw divider by ourselves
		if (mDivider != null) {
			if (getOrientation() == VERTICAL) {
				drawVertical(canvas);
			} else {
				drawHorizontal(canvas);
			}
		}
		super.onDraw(canvas);
	}

	/**
	 * Draws the dividers between the children of a vertical layout.
	 */
	private void drawVertical(Canvas canvas) {

		// Dividers are placed in the space the top margin reserved during measurement, just above
		// each visible child.
		final int N = getChildCount();
		for (int i = 0; i < N; i++) {
			View v = getChildAt(i);
			if (v != null && v.getVisibility() != View.GONE) {
				if (hasDividerBeforeChild(i)) {
					LayoutParams params = (LayoutParams) v.getLayoutParams();
					final int top = v.getTop() - params.topMargin;
					drawHorizontalDivider(canvas, top);
				}
			}
		}

		// This is the last child; if need divider, draw it.
		if (hasDividerBeforeChild(N)) {
			View v = getChildAt(N-1);
			final int bottom;
			if (v == null) {
				bottom = getHeight() - getPaddingBottom() - mDividerHeight;
			} else {
				bottom = v.getBottom();
			}
			drawHorizontalDivider(canvas, bottom);
		}
	}

	private void drawHorizontal(Canvas canvas) {

		final int N = getChildCount();
		for (int i = 0; i < N; i++) {
			View v = getChildAt(i);
			if (v != null && v.getVisibility() != View.GONE) {
				if (hasDividerBeforeChild(i)) {
					LayoutParams params = (LayoutParams) v.getLayoutParams();
					final int left = v.getLeft() - params.leftMargin;
					drawVerticalDivider(canvas, left);
				}
			}
		}

		// This is the last child; if need divider, draw it.
		if (hasDividerBeforeChild(N)) {
			View v = getChildAt(N-1);
			final int right;
			if (v == null) {
				right = getWidth() - getPaddingRight() - mDividerWidth;
			} else {
				right = v.getRight();
			}
			drawVerticalDivider(canvas, right);
		}
	}

	/**
	 * @param canvas  Draw this.
	 * @param top     Top of the divider.
	 */
	private void drawHorizontalDivider(Canvas canvas, int top) {
		// The divider spans the width between the paddings, inset by mDividerPadding on each side.
		mDivider.setBounds(getPaddingLeft() + mDividerPadding, top,
				getWidth() - getPaddingRight() - mDividerPadding, top + mDividerHeight);
		mDivider.draw(canvas);
	}

	/**
	 * @param canvas  Draw this.
	 * @param left    Left of the divider.
	 */
	private void drawVerticalDivider(Canvas canvas, int left) {
		// The divider spans the height between the paddings, inset by mDividerPadding at each end.
		mDivider.setBounds(left, getPaddingTop() + mDividerPadding, left + mDividerWidth,
				getHeight() - getPaddingBottom() - mDividerPadding);
		mDivider.draw(canvas);
	}

	/**
	 * Determines where to position dividers between children.
	 * 
	 * @param childIndex
	 *            Index of child to draw divider before. Has a range equal to the
	 *            number of children.
	 * @return true if there should be a divider before the child at childIndex
	 */
	private boolean hasDividerBeforeChild(int childIndex) {
		final int count = getChildCount();
		// Index 0 and index count never get a divider, so only the middle flag is honoured; the
		// beginning and end flags have no effect.
		if (childIndex == 0 || childIndex == count) {
			return false;
		}
		if ((mShowDividers & SHOW_DIVIDER_MIDDLE) != 0) {
			boolean hasVisibleViewBefore = false;
			// A divider goes before a child only if some earlier child is not GONE, so leading
			// GONE children do not leave a divider at the top.
			for (int i = childIndex - 1; i >= 0; i--) {
				if (getChildAt(i).getVisibility() != GONE) {
					hasVisibleViewBefore = true;
					break;
				}
			}
			return hasVisibleViewBefore;
		}
		return false;
	}
}
