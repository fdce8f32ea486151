/*
 * Guide-step listener that moves the fragment's pager to page index 1, then calls showNextGuide.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;

import com.cyvirix.kzhuobusiness.shares.GuideDialog;

final class SelectTabOneListener implements View.OnClickListener {
    final MyKZFragment fragment;
    final GuideDialog dialog;

    SelectTabOneListener(MyKZFragment fragment, GuideDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // setCurrentItem counts from zero, so index 1 is the second page.
        fragment.pager.setCurrentItem(1);
        dialog.showNextGuide();
    }
}
