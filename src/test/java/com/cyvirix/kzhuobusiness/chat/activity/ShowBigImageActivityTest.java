/*
 * Covers both ways ShowBigImageActivity is opened from a chat. A picture the shop sends is picked
 * through the chooser result and, when tapped, opens the viewer with a local file uri. The sent
 * message is then taken back from ChatRelay, given a new sender and id, and posted as an incoming
 * message so the received-image row appears. Tapping that row opens the viewer with a remotepath
 * extra; the viewer downloads the file, fills isDownloaded, localFilePath and bitmap, and closes
 * on a tap. Opening the received image also leaves delivered and read acknowledgements in the
 * relay's box for the sender.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import com.cyvirix.kubang.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.easemob.chat.EMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ChatRelay;

@RunWith(RobolectricTestRunner.class)
public class ShowBigImageActivityTest {

    @Test
    public void chatPicturesOpenFullSizeSentFromTheFileReceivedByDownloadWithReadMark() throws Exception {
        StandIns.server();
        Activity login = StandIns.login("13800000001");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getLaunchIntent(login, "kz20001")).setup().get();
        File photo = new File(chat.getCacheDir(), "menu.png");
        // A real 40x30 PNG is written to the cache so the chat has an actual image file to send.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        chat.findViewById(R.id.chat_sendimage).performClick();
        // Answers the picker the chat started with the file's uri, completing the pick as a
        // gallery would.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        ListView list = (ListView) chat.findViewById(R.id.lists);
        StandIns.waitFor(() -> list.findViewById(R.id.sendimg_image) != null);
        list.findViewById(R.id.sendimg_image).performClick();
        Intent own = shadowOf(chat).getNextStartedActivity();
        assertEquals(Uri.fromFile(photo), own.getParcelableExtra("uri"));
        ShowBigImageActivity big = Robolectric.buildActivity(ShowBigImageActivity.class, own).setup().get();
        // The drawable shows up some time after setup, so the test polls for it instead of
        // checking at once.
        StandIns.waitFor(() -> big.image.getDrawable() != null);

        // take returns what was queued for kz20001; its first entry is the image just sent, reused
        // as the reply so the same file path travels back.
        EMMessage back = (EMMessage) ChatRelay.take("kz20001").get(0);
        back.setFrom("kz20001");
        back.setReceipt("shop10001");
        // The id gets a prefix so the reply is a separate message from the one already in the
        // conversation.
        back.setMsgId("reply-" + back.getMsgId());
        ChatRelay.post(back);
        StandIns.waitFor(() -> list.findViewById(R.id.chatimage_imagecontent) != null);
        list.findViewById(R.id.chatimage_imagecontent).performClick();
        Intent received = shadowOf(chat).getNextStartedActivity();
        // remotepath equals the local photo path because the reply carries the very file the shop
        // sent.
        assertEquals(photo.getPath(), received.getStringExtra("remotepath"));
        List<Object> box = ChatRelay.take("kz20001");
        // Each acknowledgement arrives as a String array of kind, acknowledging account and
        // message id, with delivered expected before read.
        assertEquals(Arrays.asList("delivered", "shop10001", back.getMsgId()), Arrays.asList((String[]) box.get(0)));
        assertEquals(Arrays.asList("read", "shop10001", back.getMsgId()), Arrays.asList((String[]) box.get(1)));

        // Built from the received intent, the viewer takes the download path; isDownloaded turns
        // true once the file is saved.
        ShowBigImageActivity download = Robolectric.buildActivity(ShowBigImageActivity.class, received).setup().get();
        StandIns.waitFor(() -> download.isDownloaded);
        assertTrue(new File(download.localFilePath).exists());
        assertNotNull(download.bitmap);
        // A tap on the full-size image closes the viewer.
        download.image.performClick();
        assertTrue(download.isFinishing());
    }
}
