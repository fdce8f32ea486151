/*
 * Click listener for one guide step: a tap only calls showNextGuide on the GuideDialog given at
 * construction and changes no fragment views.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;

import com.cyvirix.kzhuobusiness.shares.GuideDialog;

final class DismissListener implements View.OnClickListener {
    final MyKZFragment fragment;
    final GuideDialog dialog;

    DismissListener(MyKZFragment fragment, GuideDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showNextGuide();
    }
}
