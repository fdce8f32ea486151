/*
 * Pull-down list header with an animated image and one line of text per state. The container
 * starts zero high and its height is set directly as the list reveals it; the image animation
 * starts each time the header grows from zero height. setState maps states 0, 1 and 2 to messages
 * and reports whether the state changed.
 */
package com.cyvirix.kubang.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;

public class XListHeaderXiaoKai extends XListViewHeader {
    private LinearLayout mContainer;
    private TextView mMessageText;
    private int mState = 0;
    
    private FrameLayout.LayoutParams containerLp;

    public XListHeaderXiaoKai(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContentView(context);
    }
    public XListHeaderXiaoKai(Context context) {
        super(context);
        initContentView(context);
    }

    /**
     * 初始化
     */
    @SuppressLint("InflateParams")
    public void initContentView(Context context)
    {
    	// Height 0 hides the content until setVisiableHeight opens it.
    	containerLp = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 0);
		containerLp.gravity = Gravity.TOP;
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header_person, null);
        addView(mContainer,containerLp);
        mMessageText = (TextView) findViewById(R.id.xlistview_head_text);
        
        // mState already starts at 0, so this call returns false at once and the layout's own text
        // stays.
        setState(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        //开始执行动画
        if(oldh==0&&h!=0){
            // Runs each time the header goes from zero to nonzero height; the image's drawable
            // must be an AnimationDrawable or the cast throws.
            ImageView imageView = (ImageView) mContainer.findViewById(R.id.xlistview_head_image);
            AnimationDrawable animationDrawable=(AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean setState(int state)
    {
        // A repeated state returns false without touching the text. Values other than 0, 1 and 2
        // are stored but leave the text as it was.
        if (state == mState) return false;

        switch (state)
        {
            case 0:
                mMessageText.setText("下拉刷新");
                break;

            case 1:
                mMessageText.setText("诶呀~暴露捏~羞~");
                break;

            case 2:
                mMessageText.setText("刷新中...");
                break;
        }
        
        mState=state;
        return true;
    }


	@Override
	public void setVisiableHeight(int height) {
		if(height<0) height=0;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}
	
	
	@Override
	public int getVisiableHeight() {
		return mContainer.getHeight();
	}


	@Override
	public int getInitHeight() {
		int h=0;
		try {
			// Uses the image's height from its layout params; if the lookup or cast fails, 0 is
			// returned.
			LinearLayout.LayoutParams liparams = (LinearLayout.LayoutParams) findViewById(R.id.xlistview_head_image).getLayoutParams();
			h =liparams.height;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return h;
	}

}
