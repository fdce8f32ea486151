/*
 * Guide-step listener that shows guideChatFrame and cancelButton, hides editButton,
 * selectEditButton and guideFrame, calls broadcastSelection with 0, and then calls showNextGuide.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;

import com.cyvirix.kzhuobusiness.shares.GuideDialog;

final class ShowListSwitchPageListener implements View.OnClickListener {
    final MyKZFragment fragment;
    final GuideDialog dialog;

    ShowListSwitchPageListener(MyKZFragment fragment, GuideDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.guideChatFrame.setVisibility(View.VISIBLE);
        fragment.editButton.setVisibility(View.GONE);
        fragment.cancelButton.setVisibility(View.VISIBLE);
        fragment.selectEditButton.setVisibility(View.GONE);
        // Called after the buttons are set and before the guide advances, so the selection
        // broadcast is sent while the new button state is already visible.
        fragment.broadcastSelection(0);
        fragment.guideFrame.setVisibility(View.GONE);
        dialog.showNextGuide();
    }
}
