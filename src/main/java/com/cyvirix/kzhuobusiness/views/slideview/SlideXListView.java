/*
 * XListView whose rows can slide sideways, with the same touch routing as ListViewCompat: each
 * press closes the last focused row and focuses the row under the finger, and every later event
 * goes to that row. Once the row slides, the list stops receiving events. performItemClick drops
 * the click that ends a slide, and a tap on an open row only closes it.
 */
package com.cyvirix.kzhuobusiness.views.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvirix.kzhuobusiness.views.XListView;

public class SlideXListView extends XListView{
	// 设置要显示滑动区的Item
	private SlideView mFocusedItemView;
	/**
	 * False at each press and true once the focused row slides; read when the release becomes a
	 * click.
	 */
	private boolean isScrolled = false;
	
	public SlideXListView(Context context) {
        super(context);
    }    
    
    public SlideXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public SlideXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * @description Shrink the View in ListViewItem
     * @param postion The postion of the item in ListView
     */
    public void shrinkListItem(int postion) {
        // Treats the argument as an index into attached children; a child that is not a SlideView
        // is skipped through the caught exception.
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
                    // The child index is the position minus the first visible position, e.g. 12
                    // minus 10 gives child 2.
                    View item = getChildAt((itemnum-getFirstVisiblePosition())%getChildCount());
                    // A row that is not a SlideView, such as a header, makes this cast throw; the
                    // catch then sends the event to super with the focus unchanged.
                    mFocusedItemView = (SlideView) item;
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
