/*
 * A ListView that measures itself tall enough for all its rows instead of taking the height its
 * parent offers.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HeardListview extends ListView {

	public HeardListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public HeardListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HeardListview(Context context) {
		super(context);
	}

	//以AT_MOST最大高度测量，使列表按内容完全展开
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its mode in the top two bits and its size in the lower 30. Shifting
        // MAX_VALUE right by two gives the largest size that fits without corrupting the AT_MOST
        // mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
