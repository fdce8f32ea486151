/*
 * Rewinds the MediaPlayer to position 0 each time playback completes, so the player rests at the
 * start instead of the end.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.media.MediaPlayer;

class CaptureVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final CaptureActivity activity;

    CaptureVideoCompletionListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
