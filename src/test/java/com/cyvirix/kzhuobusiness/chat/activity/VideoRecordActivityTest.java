/*
 * Exercises VideoRecordActivity's hold-to-record button through raw touch events. External storage
 * is reported mounted so recording can start. A press released at once is refused with a toast and
 * leaves the button usable, while a press held past a second ends with a completion toast and a
 * disabled button. Sending then returns RESULT_OK with the saved file's path and a duration of 1
 * for a hold of about 1.1 seconds.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Recording a short video: the button is held for at least a second. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {

    @Test
    public void holdToRecordThenSendReturnsTheVideo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoRecordActivity rec = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        View hold = rec.findViewById(R.id.recordv_startbtn);
        // Touches are sent only once the container holds its single preview child, so recording
        // has a view to draw into.
        StandIns.waitFor(() -> ((ViewGroup) rec.findViewById(R.id.recordv_videocontainer)).getChildCount() == 1);
        // Releasing straight after the press makes a hold far below one second, which must be
        // refused.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("录制时间太短！", ShadowToast.getTextOfLatestToast());
        assertTrue(hold.isEnabled());

        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // waitFor serves as a sleep here: it returns once 1100 ms of wall-clock time have passed,
        // so the hold runs just past one second.
        long end = System.currentTimeMillis() + 1100;
        StandIns.waitFor(() -> System.currentTimeMillis() > end);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("录制完成", ShadowToast.getTextOfLatestToast());
        // After a finished clip the hold button stays disabled, so a second recording cannot begin
        // before sending.
        assertFalse(hold.isEnabled());
        rec.findViewById(R.id.recordv_sendbtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(rec).getResultCode());
        Intent result = shadowOf(rec).getResultIntent();
        // The returned path must end in .mp4 and point to a file that was actually written.
        assertTrue(result.getStringExtra("videoPath").endsWith(".mp4"));
        assertTrue(new File(result.getStringExtra("videoPath")).exists());
        assertEquals(1, result.getIntExtra("duration", 0));
    }
}
