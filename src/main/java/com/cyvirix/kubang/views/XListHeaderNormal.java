/*
 * Pull-down list header that shows only a progress layout and does not change with state, so
 * setState always reports success. Its visible height is set directly on the inflated container.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvirix.kzhuobusiness.R;

public class XListHeaderNormal extends XListViewHeader {
    private FrameLayout container;

    public XListHeaderNormal(Context context) {
        super(context);
        initContentView(context);
    }

    public XListHeaderNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContentView(context);
    }


    /**
     * 初始化
     */
    public void initContentView(Context context)
    {
        container = (FrameLayout) View.inflate(context,R.layout.progressbar,null);
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(container, lparams);
    }


    @Override
    public boolean setState(int state)
    {
       return true;
    }



	@Override
	public void setVisiableHeight(int height) {
		// Negative heights are clamped to zero.
		if(height<0) height=0;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}


	@Override
	public int getInitHeight() {
		return (int) getResources().getDimension(R.dimen.xlistviewprogressh);
	}

	@Override
	public int getVisiableHeight() {
		// Returns the laid-out height, which catches up with setVisiableHeight only after the next
		// layout pass.
		return container.getHeight();
	}

}
