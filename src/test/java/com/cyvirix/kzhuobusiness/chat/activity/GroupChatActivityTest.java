/*
 * Opens ChatActivity on group g5001 as its owner and sends a text, checking that ChatRelay
 * delivered it to both members. A member then posts a voice message through ChatRelay, and the
 * test checks the row type the adapter picks for it. Last, the message is set in progress by hand
 * and the row's onError is called. The main looper is idled before the progress bar is checked.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.chat.ui.ChatVoiceViewReceive;
import com.cyvirix.weibo.view.WeiboEditText;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ChatRelay;

/** The group chat: its members, a text to the group, a voice message from a member in its own row. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    @Test
    public void sendsToTheGroupAndShowsAMembersVoiceMessage() throws Exception {
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                ChatActivity.getGroupLaunchIntent(RuntimeEnvironment.getApplication(), "g5001", GroupRole.OWNER)).setup().get();
        final TextView title = (TextView) chat.findViewById(R.id.name), online = (TextView) chat.findViewById(R.id.chat_onlineNum);
        // The group name and the online count both come from requests, so the wait covers both.
        StandIns.waitFor(() -> "老张火锅吃货群".equals(title.getText().toString()) && "在线(2)".equals(online.getText().toString()));

        ((WeiboEditText) chat.findViewById(R.id.et_sendmessage)).setText("今晚八折");
        chat.findViewById(R.id.btn_send).performClick();
        // The last message is already SUCCESS without waiting, so the send has completed by the
        // time performClick returns.
        assertEquals(EMMessage.Status.SUCCESS, chat.conversation.getLastMessage().status);
        for (String member : new String[] { "kz20001", "kz20002" }) {
            List<Object> box = ChatRelay.take(member);
            // Each member's box is read from its end, since earlier messages may already be in it.
            EMMessage got = (EMMessage) box.get(box.size() - 1);
            assertEquals("今晚八折", ((TextMessageBody) got.getBody()).getMessage());
            assertEquals("g5001", got.getTo());
        }

        // An empty temporary file serves as the voice body's file.
        File voice = File.createTempFile("voice", ".amr");
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        m.setFrom("kz20001");
        m.setReceipt("g5001");
        m.setChatType(EMMessage.ChatType.GroupChat);
        m.addBody(new VoiceMessageBody(voice, 3));
        // post returns true when the relay accepts the message for the group.
        assertTrue(ChatRelay.post(m));
        // The conversation then holds two messages: the sent text and this voice.
        StandIns.waitFor(() -> chat.conversation.getMsgCount() == 2);
        int last = chat.adapter.getCount() - 1;
        assertTrue(chat.adapter.getView(last, null, chat.listView) instanceof ChatVoiceViewReceive);

        // a voice still downloading shows progress; a failed download ends it
        chat.conversation.getLastMessage().status = EMMessage.Status.INPROGRESS;
        // The row is built again after the status change, so it binds the in-progress state.
        ChatVoiceViewReceive row = (ChatVoiceViewReceive) chat.adapter.getView(last, null, chat.listView);
        View progress = row.findViewById(R.id.chatvoice_progressbar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        row.onError(-1, "download failed");
        // Idling the main looper runs any work onError posted there, so the bar is checked
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
    }
}
