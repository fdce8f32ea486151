package com.cyvirix.kzhuobusiness.activities;

import android.view.View;
import android.widget.ImageView;

import com.cyvirix.kzhuobusiness.R;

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
            // The image view lets go of the bitmap first, so it cannot draw it once recycled.
            ((ImageView) activity.findViewById(R.id.iv_twocode)).setImageBitmap(null);
            activity.bitmap.recycle();
        }
        activity.close();
    }
}
