/*
 * On a tap, closes the guide dialog and removes the fragment's guideChatFrame from the screen.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;

import com.cyvirix.kzhuobusiness.shares.GuideDialog;

final class HideListDismissListener implements View.OnClickListener {
    final MyKZFragment fragment;
    final GuideDialog dialog;

    HideListDismissListener(MyKZFragment fragment, GuideDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // GONE rather than INVISIBLE, so the frame also stops taking up layout space.
        fragment.guideChatFrame.setVisibility(View.GONE);
    }
}
