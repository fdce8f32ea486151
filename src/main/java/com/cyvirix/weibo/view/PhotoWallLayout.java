/*
 * Lays out the visible children as a grid of square cells. When the width is exact, onMeasure
 * works out the cell side from the width, the padding, the horizontal spacing and cols. It writes
 * that size into each child's layout params and sets its own height to fit all rows. onLayout then
 * places the children row by row, with show_cols cells per row, using the itemWidth and itemHeight
 * that onMeasure stored. Positions therefore depend on an earlier exact-width measure pass.
 */
package com.cyvirix.weibo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvirix.kzhuobusiness.R;

import java.util.ArrayList;

/**
 * 围观图片墙
 */
public class PhotoWallLayout extends LinearLayout
{

	/**
	 * cols sets the cell size and the row count in onMeasure, while show_cols sets how many cells
	 * onLayout puts on each row.
	 */
	private int cols = 3;
    private int show_cols = cols;
    /**
     * These are written only by an exact-width onMeasure and read by onLayout, and they stay 0
     * until then.
     */
    private int itemWidth;
    private int itemHeight;
	private float mSpace_x = 0;
	private float mSpace_y = 0;
	/**
	 * This constructor does not call init, so the defaults of 3 columns and zero spacing remain.
	 */
	public PhotoWallLayout(Context context)
	{
		super(context);
	}

	public PhotoWallLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public PhotoWallLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle)
	{
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.PhotoWallLayout, defStyle, 0);
		//属性下标：0列数，1显示列数，2水平间距，3垂直间距
		mSpace_x = typedArray.getDimension(2, 0);
		mSpace_y = typedArray.getDimension(3, 0);
		cols = typedArray.getInt(0, 3);
		show_cols = typedArray.getInt(1, 3);
		// The styled attributes must be released once they are read, and the array is not used
		// after this.
		typedArray.recycle();
	}

    /**
     * cols must be positive, since onMeasure divides by it; requestLayout makes the next measure
     * use it.
     */
    public void setCols(int cols){
        this.cols = cols;
        this.requestLayout();
    }

    public void setShowCols(int cols){
        this.show_cols = cols;
        this.requestLayout();
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int result = 0;
        if (widthMode == MeasureSpec.EXACTLY)
		{
            ArrayList<View> views = this.getVisibleChild();
            int num = views.size();
            for(int i=0 ; i<num ; i++){
                //设置每个item的宽度和高度一致
                this.itemWidth = (int) ((width - getPaddingLeft() - getPaddingRight() - mSpace_x * (cols - 1)) / cols);
                this.itemHeight = itemWidth;
                //计算item的总个数分成几行显示
                int rows = 0;
                // This is a ceiling division: 7 children in 3 columns need 3 rows, and 6 need 2.
                if((num % cols) == 0){
                    rows = num / cols;
                }else{
                    rows = (num / cols) + 1;
                }
                // The height is rows of cells plus the vertical gaps between them plus padding.
                // With no visible child the loop never runs and the height stays 0.
                result =  (int)(itemWidth * rows + mSpace_y*(rows-1)) + getPaddingTop() + getPaddingBottom();
                View child = views.get(i);
                // The cast requires LinearLayout params, which children of this LinearLayout
                // carry.
                LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                layoutParams.width = this.itemWidth;
                layoutParams.height = this.itemHeight;
                child.setLayoutParams(layoutParams);
                // Fixed pixel sizes in the params make measureChild measure each child at exactly
                // the cell size.
                this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
            this.setMeasuredDimension(width, result);
		}else{
            //宽度不是精确值时交给父类测量
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
        ArrayList<View> views = this.getVisibleChild();
        int num = views.size() ;
        //按显示列数逐行摆放可见的子View
        for(int i=0 ; i<num ; i++){
            View child = views.get(i);
            // For example, index 4 with show_cols 3 gives row 1, column 1. Top is then paddingTop
            // + mSpace_y + itemHeight.
            int rows = i / this.show_cols;
            int align = i % this.show_cols;
            int cTop = (int) (rows * (this.mSpace_y + this.itemHeight));
            cTop += getPaddingTop();
            int cLeft = (int) (align * (this.mSpace_x + this.itemWidth));
            cLeft += getPaddingLeft();
            // The right and bottom edges come from the child's measured size.
            int cRight = child.getMeasuredWidth();
            int cBottom = child.getMeasuredHeight();
            child.layout(cLeft, cTop, cRight+cLeft, cBottom+cTop);
        }
	}

    /**
     * @return 所有可见的子View
     */
    private ArrayList<View> getVisibleChild(){
        ArrayList<View> children = new ArrayList<View>();
        for(int i=0 ; i<this.getChildCount() ; i++){
            View child = this.getChildAt(i);
            // INVISIBLE children are dropped as well as GONE ones, so they take no cell.
            if(child.getVisibility() == View.VISIBLE){
                children.add(child);
            }
        }
        return children;
    }

}
