/*
 * Horizontal LinearLayout that reveals a right-hand area by scrolling its content left, up to
 * mHolderWidth pixels. It does not take touches itself: a parent list feeds each event to
 * onRequireTouchEvent. There a press stops any running animation, horizontal moves scroll with the
 * finger, and release snaps the view fully open or closed. Snapping goes through mScroller, which
 * computeScroll advances frame by frame, while currentState records the phase and the listener
 * hears about it on press and release.
 */
package com.cyvirix.kzhuobusiness.views.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * @description 基类，左右滑动时显示或隐藏右侧区域
 * @className BaseSlideRightView.java
 *
 */
public abstract class BaseSlideRightView extends LinearLayout {
    private Context mContext;
    private OnSlideListener mOnSlideListener;//滑动状态监听接口

    private Scroller mScroller;//滚动动画实现类
    /*
     * 记录当前滑动状态，进行相应处理。
     * 该变量取值
     * SLIDE_STATUS_OFF(滑动结束,scroller回到原位) 
     * SLIDE_STATUS_START_SCROLL(手指按下，开始滑动时的状态) 
     * SLIDE_STATUS_ON(滑动到一定位置，然后弹起，scroller的位置滑动到最右端),
     * SLIDE_STATUS_SCROLLING(手指按住并水平滑动中的状态)
     */
    private int currentState = SLIDE_STATUS_OFF;

    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;
    public static final int SLIDE_STATUS_SCROLLING = 3;

    //显示region view的宽度（暂时设成定值，可根据不同的item进行不同的设定）
    private int mHolderWidth = 120;

    //手指移动距离误限值
    private int touchSlop = 0;

    //正切阀值
    private static final int TAN = 2;
    //记录最后触摸事件时的以及坐标
    private int mLastX = 0;
    /**
     * mLastX and mLastY hold the previous event's position, so each move is measured from the
     * event before it.
     */
    private int mLastY = 0;


    /**
     * @Description 构造器
     * @param context
     */
    public BaseSlideRightView(Context context) {
        super(context);
        initBaseSlideRightView();
    }

    /**
     *  @Description 构造器
     * @param context
     * @param attrs 样式
     */
	public BaseSlideRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBaseSlideRightView();
    }

    /**
     * @Description 初始化
     */
    private void initBaseSlideRightView() {
        mContext = getContext();
        mScroller = new Scroller(mContext);
        setOrientation(LinearLayout.HORIZONTAL);

        // The width is kept in pixels; at density 2.0 the 120 dp default becomes 240 px.
        mHolderWidth = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mHolderWidth,
                getResources().getDisplayMetrics()));

        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
    }
    
    /**
     * @Description 获取右按钮的宽
     * @return 按钮宽
     */
    public int getRightHolderWidth() {
        return mHolderWidth;
    }

    /**
     * @Description 设置右按钮的宽
     * @param mRightWidth
     */
    public void setRightHolderWidth(int mRightWidth) {
        // Takes dp and converts it like the initializer does; this base class only stores the
        // value, while SlideView also resizes its right frame.
        this.mHolderWidth = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mRightWidth, getResources().getDisplayMetrics()));
    }

    public void setOnSlideListener(OnSlideListener mOnSlideListener) {
        this.mOnSlideListener = mOnSlideListener;
    }

    /**
     * @description 当状态为SLIDE_STATUS_ON时，使用该方法隐藏右侧按钮
     */
    public void shrink() {
        // No-op when already closed; the state becomes OFF immediately, before the animation ends,
        // and no listener is told.
        if (getScrollX() != 0) {
            this.smoothScrollTo(0, 0);
            
            currentState = SLIDE_STATUS_OFF;
            
        }
    }
    
    /**
     * @Description 判断滑动是否发生
     * @return 是否滑动中
     */
    public boolean isScrolling() {
        // Both tests are needed: the state alone would count a drag that moved no further than the
        // touch slop.
        return currentState == SLIDE_STATUS_SCROLLING 
                && getScrollX() > touchSlop;
    }
    /**
     * @description 当前的滑动状态
     * {@link #SLIDE_STATUS_OFF}, {@link #SLIDE_STATUS_ON}, {@link #SLIDE_STATUS_SCROLLING}.
     * @return 当前状态.
     */
    public int getScrollState() {
        return currentState;
    }
    
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        //若正在滑动，按钮不能被点击
        if (!isScrolling()) {
            super.dispatchSetPressed(pressed);
        }
    }
    
    /**
     * @description 提供给外部使用
     * @param event MotionEvent
     */
    public void onRequireTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            // START_SCROLL is recorded only when a listener is set; without one the state keeps
            // its old value.
            if (mOnSlideListener != null) {
                currentState = SLIDE_STATUS_START_SCROLL;
                mOnSlideListener.onSlideStateChanged(this, SLIDE_STATUS_START_SCROLL);
            }
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            int dX = x - mLastX;
            int dY = y - mLastY;
            //判断能否满足滑动的条件：dX/dY>=TAN（平衡系数） 
            //防止手指向上或向下滑动时，误认为是左右滑动，引起错误的水平滚动
            if (Math.abs(dX) >= Math.abs(dY)*TAN) {
                // A finger moving left gives a negative dX and a larger scroll; e.g. scrollX 50
                // and dX -20 give 70.
                int newScrollX = scrollX - dX;
                // Moves that would leave the view within the touch slop of closed are ignored; the
                // rest are clamped to 0..mHolderWidth, e.g. 260 becomes 240 when the width is 240.
                if (dX != 0 && Math.abs(newScrollX) > touchSlop) {
                    if (newScrollX < 0) {
                        newScrollX = 0;
                    } else if (newScrollX > mHolderWidth) {
                        newScrollX = mHolderWidth;
                    }
                    
                    this.scrollTo(newScrollX, 0);
                    currentState = SLIDE_STATUS_SCROLLING;
                }
            }
            break;
        }
        case MotionEvent.ACTION_UP: {
            int newScrollX = 0;
            // Opens only past three quarters of the width, using the scroll at event start: with
            // width 240, scrollX 200 opens and 150 closes.
            if (scrollX - mHolderWidth*0.75 > 0) {
                newScrollX = mHolderWidth;
            }
            smoothScrollTo(newScrollX, 0);
            currentState = (newScrollX != 0 ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
            if (mOnSlideListener != null) {
                mOnSlideListener.onSlideStateChanged(this, currentState);
            }
            break;
        }
        default:
            break;
        }
        
        // Updated for every action, so the first move after a press is measured from the press
        // point.
        mLastX = x;
        mLastY = y;
        
    }
    
    private void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        // Duration is 3 ms per pixel, so closing from 240 px takes 720 ms.
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta)*3);
        invalidate();
    }
    
    /**
     * 推进平滑滚动动画
     */
    @Override
    public void computeScroll() {
        // While the animation runs, each frame applies the next offset and asks for another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
          }
    }
    
    //记录你对滑动状态的监听者
    public interface OnSlideListener {
        public void onSlideStateChanged(View slideView, int slideState);
    }

}
