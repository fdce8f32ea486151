/*
 * A GridView that sets its own height to cover every row of items, using the normally measured
 * height as one row.
 */
package com.cyvirix.group.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WrapHeightGridView extends GridView {
	
	public WrapHeightGridView(Context context) {
		super(context);
	}

	public WrapHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 高度按行数展开：行数 * 单项高度 + 行间距
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The default measure is taken as one row's height. For 7 items in 3 columns, rows =
		// ceil(7/3) = 3, so a base of 100 and spacing of 10 give 3*100 + 10*2 = 320.
		int baseHeight = getMeasuredHeight();
		int height = baseHeight;
		try{
			// Falls back to 10 if getVerticalSpacing does not exist on the running platform.
			int spacing = 10;
			try{
				spacing = getVerticalSpacing();
			}catch(NoSuchMethodError e){
				e.printStackTrace();
			}
			int numbers = getCount();
			int columns = getNumColumns();
			// With zero columns the default measured height is kept, since the row count would
			// otherwise be unbounded.
			if(columns!=0){
				int rows = (int) Math.ceil((1d*numbers)/(1d*columns));
				height = rows*baseHeight+spacing*Math.max(rows-1, 0);
			}
		} catch(NoSuchMethodError e){
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		setMeasuredDimension(getMeasuredWidth(), height);
	}
}
