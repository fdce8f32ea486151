/*
 * Click listener that reads TwoCodeActivity's bitmap at click time and passes it to SaveBitmap.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.view.View;

class TwoCodeSaveListener implements View.OnClickListener {
    final TwoCodeActivity activity;

    TwoCodeSaveListener(TwoCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.SaveBitmap(activity.bitmap);
    }
}
