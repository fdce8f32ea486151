/*
 * ListView whose rows can slide sideways: on each press it closes the previously focused row and
 * focuses the SlideView under the finger, then hands every event of the gesture to that row. Once
 * the row reports a horizontal slide, events stop reaching the ListView, so it neither scrolls nor
 * clicks, and performItemClick swallows the click that ends a slide.
 */
package com.cyvirix.kzhuobusiness.views.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 
 * @description Item可侧滑的ListView
 *
 *  @className ListViewCompat.java
 *
 */
public class ListViewCompat extends ListView{
    //设置要显示滑动区的Item
    private SlideView mFocusedItemView;
    /**
     * Cleared on each press and set once the focused row slides; performItemClick reads it.
     */
    private boolean isScrolled = false;

    public ListViewCompat(Context context) {
        super(context);
    }    
    
    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * @description Shrink the View in ListViewItem
     * @param postion The postion of the item in ListView
     */
    public void shrinkListItem(int postion) {
        // The argument is used as an index among attached child views, not an adapter position; a
        // non-SlideView child is ignored via the caught exception.
        View item = getChildAt(postion);
        
        if (item != null) {
            try {
                ((SlideView)item).shrink();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }
    
    public void shrinkSlidingView()
    {
        if(mFocusedItemView != null)
        {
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
                int itemnum = pointToPosition(x, y);
                
                if (mFocusedItemView != null) {
                    mFocusedItemView.shrink();
                }
                
                if (itemnum == AdapterView.INVALID_POSITION) 
                    mFocusedItemView = null;
                else {
                    // Converts an adapter position to a child index; e.g. first visible position
                    // 10 and itemnum 12 select child 2.
                    View item = getChildAt((itemnum-getFirstVisiblePosition())%getChildCount());
                    // A non-SlideView row (header or footer) leaves no focused item.
                    mFocusedItemView = (item instanceof SlideView) ? (SlideView) item : null;
                }
                isScrolled = false;
                break;
            }
            
            default:
                break;
            }
            
            // Runs for every action, not only presses, so the row sees the whole gesture.
            if (mFocusedItemView != null) {
                mFocusedItemView.onRequireTouchEvent(ev);
                if (mFocusedItemView.isScrolling()) {
                    isScrolled = true;
                    // Returning without calling super hides this event from the ListView.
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
            // True here means the touch was a slide, so the click is consumed.
            if (isScrolled) {
                return true;
            }
            // 右侧区域已展开时，点击只收起，不触发Item点击
            if (mFocusedItemView != null && mFocusedItemView.getScrollState() == SlideView.SLIDE_STATUS_ON) {
                shrinkSlidingView();
                return true;
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return super.performItemClick(view, position, id);
    }
}
