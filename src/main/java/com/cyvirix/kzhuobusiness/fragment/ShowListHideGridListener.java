/*
 * Guide-step listener that shows guideChatFrame and editButton, hides cancelButton,
 * selectEditButton and guideFrame, then calls showNextGuide.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;

import com.cyvirix.kzhuobusiness.shares.GuideDialog;

final class ShowListHideGridListener implements View.OnClickListener {
    final MyKZFragment fragment;
    final GuideDialog dialog;

    ShowListHideGridListener(MyKZFragment fragment, GuideDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.guideChatFrame.setVisibility(View.VISIBLE);
        fragment.editButton.setVisibility(View.VISIBLE);
        fragment.cancelButton.setVisibility(View.GONE);
        fragment.selectEditButton.setVisibility(View.GONE);
        // Apart from this line, the listener sets the same views as ShowListDismissListener; this
        // one also removes guideFrame from the layout.
        fragment.guideFrame.setVisibility(View.GONE);
        dialog.showNextGuide();
    }
}
