/*
 * Send callback that posts message 65281 to the activity's handler on both success and error;
 * UiHandler answers that message by refreshing the chat adapter. Progress reports are ignored.
 */
package com.cyvirix.kubang.chat.activity;

import com.easemob.EMCallBack;
import com.cyvirix.kzhuobusiness.utils.Logger;

class MessageSendCallback implements EMCallBack {

    final ChatActivity activity;

    MessageSendCallback(ChatActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onSuccess() {
        activity.handler.sendEmptyMessage(65281);
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(int code, String error) {
        Logger.logWithLocation("test.dev", " EMCallBack  onError ===" + error);
        // Errors are logged and otherwise treated like success, so the list is refreshed either
        // way.
        activity.handler.sendEmptyMessage(65281);
    }
}
