/*
 * Updates a MagicTextView's text by message code: 0 shows the target mGalValue, 1 steps a count-up
 * that reposts itself until rate times mCurValue reaches the target, and 2 passes arg1 and arg2 to
 * doScroll.
 */
package com.cyvirix.kzhuobusiness.views;

import android.os.Handler;
import android.os.Message;

class MagicTextHandler extends Handler{
    final MagicTextView view;
    
    MagicTextHandler(MagicTextView theView){
        view = theView;
    }

    @Override
    public void handleMessage(Message msg) {
        
        switch (msg.what) {
        case 0:
            view.setText(String.valueOf(view.mGalValue));
            break;

        case 1: 
            if (view.mGalValue < 0.1) {
                view.setText(String.valueOf(view.mGalValue));
            } else if (view.rate*view.mCurValue < view.mGalValue) {
                view.refreshing = true;
                // nextInt(3) adds 0, 1 or 2, so some messages only repost without changing the
                // value.
                view.mCurValue += view.random.nextInt(3);
                view.setText(String.valueOf(view.mCurValue));
                view.mHandler.sendEmptyMessage(1);
            } else {
                view.refreshing = false;
                view.setText(String.valueOf(view.mGalValue));
            }
            break;
            
        case 2:
            view.doScroll(msg.arg1, msg.arg2);
            break;
        }
    }
}
