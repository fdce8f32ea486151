/*
 * Global-layout listener that does nothing but unregister itself from the given view's tree
 * observer the first time it fires, so it runs at most once per registration. Any failure is
 * printed.
 */
package com.cyvirix.kubang.chat.activity;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ChatActivity activity;

    final View view;

    LayoutListener(ChatActivity aActivity, View aView) {
        activity = aActivity;
        view = aView;
    }

    @Override
    public void onGlobalLayout() {

        try {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
