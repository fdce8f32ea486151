package com.cyvirix.kzhuobusiness.activities;

import android.view.View;

/**
 * Close button that frees the code bitmap before leaving.
 */
class TwoCodeCloseListener implements View.OnClickListener {
    final TwoCodeActivity activity;

    TwoCodeCloseListener(TwoCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The isRecycled check keeps a second click from recycling the bitmap twice.
        if (activity.bitmap != null && !activity.bitmap.isRecycled()) {
            activity.bitmap.recycle();
        }
        activity.close();
    }
}
