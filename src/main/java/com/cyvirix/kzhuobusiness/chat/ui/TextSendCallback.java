/*
 * Receives the send result for a text row and posts the matching runnable to the row's UI thread;
 * progress events are ignored.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import com.easemob.EMCallBack;

class TextSendCallback implements EMCallBack {

    final ChatTextViewSend view;

    TextSendCallback(ChatTextViewSend view) {
        this.view = view;
    }

    @Override
    public void onSuccess() {
       view.post(new TextResendSuccessRunnable(this));
    }

    @Override
    public void onError(int i, String s) {
      view.post(new TextSendFailRunnable(this));
    }

    @Override
    public void onProgress(int i, String s) {
    }
}
