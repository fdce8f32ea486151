/*
 * After a failed text send, refreshes the row's status on its UI thread.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

class TextSendFailRunnable implements Runnable {

    final TextSendCallback callback;

    TextSendFailRunnable(TextSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
		callback.view.refreshStatus();
    }
}
