/*
 * After a failed image send, refreshes the row's status on its UI thread.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

class ImageSendFailRunnable implements Runnable {

    final ImageSendCallback callback;

    ImageSendFailRunnable(ImageSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
		callback.view.refreshStatus();
    }
}
