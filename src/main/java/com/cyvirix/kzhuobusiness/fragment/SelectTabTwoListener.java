/*
 * Guide-step listener that moves the fragment's pager to page index 2, then calls showNextGuide.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;

import com.cyvirix.kzhuobusiness.shares.GuideDialog;

final class SelectTabTwoListener implements View.OnClickListener {
    final MyKZFragment fragment;
    final GuideDialog dialog;

    SelectTabTwoListener(MyKZFragment fragment, GuideDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // setCurrentItem counts from zero, so index 2 is the third page.
        fragment.pager.setCurrentItem(2);
        dialog.showNextGuide();

    }
}
