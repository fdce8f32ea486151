/*
 * Opens VideoPlayActivity from its getlaunchIntent for a video message built in place, with no
 * server or login, and checks that the VideoView is given the body's local path and started. The
 * top-bar right image then raises a dialog whose first entry starts ShareRiceToGroupActivity with
 * the same message in the videoMsg extra.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.cyvirix.kzhuobusiness.R;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void playsTheVideoOfAMessageAndOffersToShareIt() {
        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
        // The path need not point to a real file, since it is only compared with the path the
        // VideoView recorded.
        msg.addBody(new VideoMessageBody(new File("/sdcard/kzhuobusiness/video/1.mp4"), null, 3, 1000));
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class,
                VideoPlayActivity.getlaunchIntent(RuntimeEnvironment.getApplication(), msg)).setup().get();
        VideoView video = (VideoView) play.findViewById(R.id.videoplay_videoview);
        assertEquals("/sdcard/kzhuobusiness/video/1.mp4", shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        play.findViewById(R.id.topbar_rigthimage).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent share = shadowOf(play).getNextStartedActivity();
        assertEquals("com.cyvirix.kzhuobusiness.chat.activity.ShareRiceToGroupActivity", share.getComponent().getClassName());
        // Message ids are compared rather than objects, so the check holds whether or not the
        // extra is the same EMMessage instance.
        assertEquals(msg.getMsgId(), ((EMMessage) share.getParcelableExtra("videoMsg")).getMsgId());
    }
}
