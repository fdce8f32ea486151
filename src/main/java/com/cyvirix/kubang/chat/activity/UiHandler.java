/*
 * Handler through which send callbacks ask the chat screen to refresh. Message 65281 triggers
 * adapter.refresh(), and any other code falls through unchanged to the base Handler.
 */
package com.cyvirix.kubang.chat.activity;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {

    final ChatActivity activity;

    UiHandler(ChatActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 65281:
                    activity.adapter.refresh();
                break;

        }
        super.handleMessage(msg);
    }

}
