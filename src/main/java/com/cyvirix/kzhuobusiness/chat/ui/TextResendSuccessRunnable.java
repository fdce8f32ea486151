/*
 * Runs on the text row's UI thread after a successful resend: it refreshes the row's send status,
 * then shows a short success toast.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.widget.Toast;

class TextResendSuccessRunnable implements Runnable {

    final TextSendCallback callback;

    TextResendSuccessRunnable(TextSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
		callback.view.refreshStatus();
        Toast.makeText(callback.view.getContext(), "重新发送成功", Toast.LENGTH_SHORT).show();
    }
}
