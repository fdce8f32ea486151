/*
 * XListView header that puts the progressbarnew layout in a FrameLayout container. It drives the
 * visible pull height through that container's layout height instead of the header's own.
 */
package com.cyvirix.kzhuobusiness.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvirix.kzhuobusiness.R;

public class XListHeaderNormal extends XListViewHeader{
	
	 private FrameLayout container;
	public XListHeaderNormal(Context context) {
		super(context);
		initContentView(context);
	}
	
	public XListHeaderNormal(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContentView(context);
	}
	
	public void initContentView(Context context){
		container=(FrameLayout) View.inflate(context, R.layout.progressbarnew, null);
		// The container fills the width and wraps its content until setVisiableHeight sets an
		// explicit height.
		LayoutParams params=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		 addView(container,params);
	}
	
	   @Override
	    public void setVisiableHeight(int height) {
	        // Negative heights are clamped to 0, so the container never gets a negative layout
	        // height.
	        if (height < 0)
	            height = 0;
	        // The cast expects the container's layout params to be LinearLayout.LayoutParams; the
	        // new height takes effect on the next layout pass.
	        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
	        lp.height = height;
	        container.setLayoutParams(lp);
	    }
	    
	    @Override
	    public int getVisiableHeight() {
	        // Reports the laid-out height, which can lag a height set by setVisiableHeight until
	        // layout runs again.
	        return container.getHeight();
	    }
}
