/*
 * Ends the first-run guide: it opens the main screen, stores isFirstUse as yes and closes the
 * guide.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.content.Intent;
import android.view.View;

import com.cyvirix.kzhuobusiness.utils.UserPrefs;

class GuideStartClickListener implements View.OnClickListener {
    final NewGuideActivity.MyPagerAdapter pagerAdapter;

    GuideStartClickListener(final NewGuideActivity.MyPagerAdapter adapter) {
        this.pagerAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The activity is taken from the view's context, which must be a NewGuideActivity or the
        // cast throws.
        NewGuideActivity activity = (NewGuideActivity) v.getContext();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        UserPrefs.putString(activity.getApplicationContext(), "isFirstUse", "yes");
        activity.finish();
    }
}
