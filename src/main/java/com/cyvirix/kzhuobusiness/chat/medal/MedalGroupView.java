/*
 * Shows a horizontal row of medal icons, one ImageView per MedalInfo in data order. The List
 * overload feeds the varargs overload, which rebuilds every child on each call.
 */
package com.cyvirix.kzhuobusiness.chat.medal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvirix.kzhuobusiness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 勋章组显示
 */
public class MedalGroupView extends LinearLayout {

    private MedalInfo[] medalData;
    private List<ImageView> medalViews;


    public MedalGroupView(Context context) {
        super(context);
        init();
    }

    public MedalGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        medalViews = new ArrayList<ImageView>();
    }

    public void setMedalData(List<MedalInfo> data) {
        // The list is copied into an array; an empty list yields an empty array.
        this.setMedalData(data.toArray(new MedalInfo[0]));
    }

    public void setMedalData(MedalInfo... data) {
        medalData = data;

        // Old icons are removed before the empty check, so passing null or no medals clears the
        // row.
        removeAllViews();
        medalViews.clear();

        if (data == null || data.length < 1) return;

        // Every icon gets this fixed pixel height from medal_h, and its width wraps the drawable.
        int viewHeigth = (int) getResources().getDimension(R.dimen.medal_h);

        for (MedalInfo medal : medalData) {
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            LayoutParams lp =
                    new LayoutParams(LayoutParams.WRAP_CONTENT, viewHeigth);
            
            if(medal.isSmallMedal){
            	 // 小勋章向上偏移 100/194 的高度
                int deltaY = (int) (-viewHeigth * 100 / 194f);
                // The product is computed in int, then divided by 194f and cast back, which
                // truncates toward zero. A 97 px height gives -9700 / 194 = -50, so a small medal
                // sits 50 px higher.
                lp.topMargin = deltaY;
            }
            iv.setLayoutParams(lp);
            iv.setImageResource(medal.getDrawableRes(getContext()));

            medalViews.add(iv);
           
            addView(iv);
        }
    }
}
