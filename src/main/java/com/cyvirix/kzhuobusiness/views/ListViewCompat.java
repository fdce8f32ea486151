/*
 * A ListView whose rows are SlideViews that can be swiped sideways, and which blocks item clicks
 * while or after a row slides. On each ACTION_DOWN, dispatchTouchEvent calls shrink on the last
 * focused row, takes the row under the finger as mFocusedItemView and clears isScrolled. Every
 * event is then passed to that row, and once the row reports scrolling the event is consumed and
 * isScrolled is set. performItemClick reads that flag and the row's scroll state to decide whether
 * a click goes through.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cyvirix.kzhuobusiness.views.slideview.SlideView;

/**
 * 用于处理slideview的listview
 */
public class ListViewCompat extends ListView {
	/**
	 * Row picked on the last ACTION_DOWN, or null when that touch hit no row; every row is cast to
	 * SlideView.
	 */
	private SlideView mFocusedItemView;

	/**
	 * 是否有滑动过
	 */
	private boolean isScrolled = false;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 用于恢复使用listview滑动的listitem
	 * 
	 * @param childIndex
	 */
	public void shrinkListItem(int childIndex) {
		View item = getChildAt(childIndex);
		if (item != null) {
			try {
				((SlideView) item).shrink();
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 用于点击进入的时候复原滑动视图
	 */
	public void shrinkSlidingView() {
		// 增加点击收缩效果
		if (mFocusedItemView != null) {
			mFocusedItemView.shrink();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				int position = pointToPosition(x, y);
				if (mFocusedItemView != null) {
					// 增加点击收缩效果
					mFocusedItemView.shrink();
				}
				if (position != INVALID_POSITION) {
					// Converts the adapter position to a child index. For example, position 12
					// with first visible position 10 gives child 2. A cast or divide-by-zero
					// failure here is caught below.
					mFocusedItemView = (SlideView) getChildAt((position - getFirstVisiblePosition())
							% getChildCount());
				} else {
					mFocusedItemView = null;
				}
				isScrolled = false;
				break;
			}
			default:
				break;
			}
			if (mFocusedItemView != null) {
				mFocusedItemView.onRequireTouchEvent(ev);
				if (mFocusedItemView.isScrolling()) {
					isScrolled = true;
					// 在显示slide布局的过程中用于阻止原点击事件的产生
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		try {
			// isScrolled stays true from the first sliding event until the next ACTION_DOWN, so
			// the click that ends a swipe is swallowed.
			if (isScrolled) {
				return true;
			}
			// 增加点击收缩效果
			if (mFocusedItemView != null && mFocusedItemView.getScrollState() == 2) {
				// While the focused row reports scroll state 2, the tap only shrinks that row and
				// the item click is consumed.
				shrinkSlidingView();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.performItemClick(view, position, id);
	}
}
