/*
 * Receives the send result for an image row and posts the matching runnable to the row's UI
 * thread; progress events are ignored.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import com.easemob.EMCallBack;

class ImageSendCallback  implements EMCallBack {

    final ChatImageViewSend view;

    ImageSendCallback(ChatImageViewSend view) {
        this.view = view;
    }

    @Override
    public void onSuccess() {
        // View.post queues the runnable on the view's UI thread, where touching the view is
        // allowed.
        this.view.post(new ImageResendSuccessRunnable(this));
    }

    @Override
    public void onError(int i, String s) {
        this.view.post(new ImageSendFailRunnable(this));
    }

    @Override
    public void onProgress(int i, String s) {
    }
}
