/*
 * Polls the send status of an image row's message and mirrors it in the row's loading bar,
 * progress text and failure mark. Success hides all three, failure hides the bar and text and
 * shows the mark, and both drop any queued poll. The handler reads and writes the view's fields
 * directly.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ImageSendHandler extends Handler {

    final ChatImageViewSend view;

    /**
     * The no-argument Handler constructor binds to the creating thread's looper, so this must be
     * built on the UI thread to touch views.
     */
    ImageSendHandler(ChatImageViewSend view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // message 100 polls the send status every 500 ms while sending is in progress
            case 100:
                switch (this.view.mEmmessage.status) {
                    case SUCCESS:
                        this.view.loadingBar.setVisibility(View.GONE);
                        this.view.loadingProgress.setVisibility(View.GONE);
                        this.view.mSendFailLogo.setVisibility(View.GONE);
                        // Removing queued 100 messages stops the poll once a final status is seen.
                        this.view.mHandler.removeMessages(100);
                        break;
                    case FAIL:
                        this.view.loadingBar.setVisibility(View.GONE);
                        this.view.loadingProgress.setVisibility(View.GONE);
                        this.view.mSendFailLogo.setVisibility(View.VISIBLE);
                        this.view.mHandler.removeMessages(100);
                        break;
                    case INPROGRESS:
                        this.view.loadingProgress.setText(this.view.mEmmessage.progress + "");
                        this.view.mHandler.sendEmptyMessageDelayed(100, 500);
                    // INPROGRESS falls into here and only breaks; any other status ends polling
                    // with the display unchanged.
                    default:
                        break;
                }
                break;
        }
        super.handleMessage(msg);
    }
}
