/*
 * Guide-step listener that shows guideChatFrame and editButton, hides cancelButton and
 * selectEditButton, then calls showNextGuide.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;

import com.cyvirix.kzhuobusiness.shares.GuideDialog;

final class ShowListDismissListener implements View.OnClickListener {
    final MyKZFragment fragment;
    final GuideDialog dialog;

    ShowListDismissListener(MyKZFragment fragment, GuideDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.guideChatFrame.setVisibility(View.VISIBLE);
        fragment.editButton.setVisibility(View.VISIBLE);
        fragment.cancelButton.setVisibility(View.GONE);
        fragment.selectEditButton.setVisibility(View.GONE);
        // Every visibility change is applied before the guide advances, so the layout is already
        // in place when the next step appears.
        dialog.showNextGuide();
    }
}
