/*
 * Checks that an incoming chat message raises a notification while the app is not in front. The
 * ActivityManager shadow's process list is replaced by one entry for this app marked
 * IMPORTANCE_CACHED, so a foreground check on that list sees the app in the background. A message
 * sent through StandIns then yields one notification whose pending intent opens ChatActivity for
 * the sender.
 */
package com.cyvirix.kzhuobusiness.chat.sdkhelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.cyvirix.kubang.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.StandIns;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class MessageNotifierTest {

    @Test
    public void inTheBackgroundAMessageNotifiesAndTheNotificationOpensTheChat() {
        StandIns.server();
        StandIns.login("13800000001");
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The pid and uid are those of the running test process, so the entry describes this app
        // itself.
        background.uid = Process.myUid();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));

        StandIns.send("kz20001", "shop10001", "晚上订两位[e2]");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Delivery and posting happen after send returns, so the notification count is polled
        // until it reaches 1.
        StandIns.waitFor(() -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("演示店家", shadowOf(n).getContentTitle().toString());
        // The preview is prefixed with the sender, and the [e2] code appears as [表情].
        assertEquals("kz20001: 晚上订两位[表情]", shadowOf(n).getContentText().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("kz20001", open.getStringExtra("userId"));
        // The intent must carry the sender in userId and chatType 1 so the chat screen opens that
        // conversation.
        assertEquals(1, open.getIntExtra("chatType", 0));
    }
}
