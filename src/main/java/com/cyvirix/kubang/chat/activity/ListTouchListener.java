/*
 * Touching the chat list hides the keyboard, deselects the emoji button, and hides both the emoji
 * pager and the extra-button panel.
 */
package com.cyvirix.kubang.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {

    final ChatActivity activity;

    ListTouchListener(ChatActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        activity.btnEmoji.setSelected(false);
        activity.expressionViewpager.setVisibility(View.GONE);
        activity.btnContainer.setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the list can still scroll and handle
        // clicks.
        return false;
    }

}
