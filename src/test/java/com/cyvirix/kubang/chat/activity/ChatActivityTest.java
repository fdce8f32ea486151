/*
 * Exercises ChatActivity for one logged-in account chatting with kz20001, with ChatRelay between
 * the two ends. take() returns what reached an account, and send() or receipt() inject incoming
 * messages and receipts. Every check that depends on asynchronous sending, delivery or list layout
 * goes through StandIns.waitFor. The tests cover emoji text, a failed send retried from its row,
 * reward and picture messages with their msg_type attribute, and reopening a chat after the chat
 * session was logged out.
 */
package com.cyvirix.kubang.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.chat.utils.ChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ChatRelay;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private ChatActivity chat;

    @Before
    public void setUp() {
        StandIns.server();
        Activity login = StandIns.login("13800000001");
        // setUp leaves the chat with kz20001 open. The title changing to the peer's nickname shows
        // that the peer's profile has loaded.
        chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getLaunchIntent(login, "kz20001")).setup().get();
        StandIns.waitFor(() -> "小明".equals(chat.mTitleView.getText().toString()));
    }

    /** The list's row showing message i, once laid out. */
    private View row(int i) {
        final android.widget.ListView list = (android.widget.ListView) chat.findViewById(R.id.lists);
        // Waits until enough rows are laid out. getChildAt indexes only visible children, so the
        // header count is added and the first visible position subtracted. With one header, first
        // visible 0 and i = 1, this is child 2.
        StandIns.waitFor(() -> list.getChildCount() > list.getHeaderViewsCount() + i);
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    private static String text(EMMessage m) {
        // Assumes a text body; the cast fails on an image message.
        return ((TextMessageBody) m.getBody()).getMessage();
    }

    @Test
    public void emojiTextGoesOutAndTheReplyComesInWithReadMark() {
        // Opening the emoji panel makes the pager visible right away, but its pages are added
        // later, hence the wait.
        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        assertEquals(View.VISIBLE, chat.expressionViewpager.getVisibility());
        StandIns.waitFor(() -> chat.expressionViewpager.getChildCount() > 0);
        GridView page = (GridView) chat.expressionViewpager.getChildAt(0).findViewById(R.id.gridview);
        // Item 2 of the first page is expected to put the code [e3] into the input, ahead of the
        // text typed next.
        shadowOf(page).performItemClick(2);
        chat.mEditTextContent.append("好吃吗");
        chat.findViewById(R.id.btn_send).performClick();
        // Waits for both the list entry and the SUCCESS status, because the row can appear before
        // the send has completed.
        StandIns.waitFor(() -> chat.adapter.getCount() == 1 && chat.adapter.getMessage(0).status == EMMessage.Status.SUCCESS);
        TextView sent = (TextView) row(0).findViewById(R.id.sendtxt_content);
        assertEquals("[e3]好吃吗", sent.getText().toString());
        // The first four characters are the emoji code, drawn as a single image span.
        assertEquals(1, ((Spanned) sent.getText()).getSpans(0, 4, ImageSpan.class).length);
        assertEquals("", chat.mEditTextContent.getText().toString());
        List<Object> box = ChatRelay.take("kz20001");
        EMMessage out = (EMMessage) box.get(0);
        assertEquals("[e3]好吃吗", text(out));
        // msg_type 0 marks plain text; the reward and picture messages below expect 6 and 5.
        assertEquals(0, out.getIntAttribute("msg_type", -1));

        // An incoming message from the other account is expected to become row 1, its text
        // including the emoji code unchanged.
        StandIns.send("kz20001", "shop10001", "好吃[e1]");
        StandIns.waitFor(() -> chat.adapter.getCount() == 2);
        TextView got = (TextView) row(1).findViewById(R.id.chatxt_content);
        assertEquals("好吃[e1]", got.getText().toString());

        // A delivered receipt, then a read receipt, for the sent message. The wait ends on
        // isAcked, and isDelivered is then expected to hold as well.
        ChatRelay.receipt("shop10001", "delivered", "kz20001", out.getMsgId());
        ChatRelay.receipt("shop10001", "read", "kz20001", out.getMsgId());
        StandIns.waitFor(() -> chat.adapter.getMessage(0).isAcked);
        assertTrue(chat.adapter.getMessage(0).isDelivered);
    }

    @Test
    public void aFailedSendIsResentFromItsRow() {
        // The active network is saved so that it can be restored. Setting it to null makes the app
        // see no connection, so the send fails and nothing reaches the relay.
        ConnectivityManager cm = (ConnectivityManager) chat.getSystemService(Activity.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        chat.mEditTextContent.setText("在吗");
        chat.findViewById(R.id.btn_send).performClick();
        StandIns.waitFor(() -> chat.adapter.getCount() == 1);
        assertEquals(EMMessage.Status.FAIL, chat.adapter.getMessage(0).status);
        View failed = row(0);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.sendtxt_status).getVisibility());
        assertTrue(ChatRelay.take("kz20001").isEmpty());

        // A tap on the failed row's status while still offline only shows the no-network toast.
        // After the network is restored, a second tap resends: the status icon hides and the relay
        // receives the message.
        failed.findViewById(R.id.sendtxt_status).performClick();
        assertEquals("网络无连接，好无奈呀", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(net);
        failed.findViewById(R.id.sendtxt_status).performClick();
        StandIns.waitFor(() -> "重新发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, failed.findViewById(R.id.sendtxt_status).getVisibility());
        assertEquals(EMMessage.Status.SUCCESS, chat.adapter.getMessage(0).status);
        assertEquals("在吗", text((EMMessage) ChatRelay.take("kz20001").get(0)));
    }

    @Test
    public void rewardAndPictureAreSent() throws Exception {
        // The reward button sends, with no dialog in between, a text message with msg_type 6, and
        // it shows in the reward row layout.
        chat.findViewById(R.id.chat_givebonus).performClick();
        StandIns.waitFor(() -> chat.adapter.getCount() == 1);
        EMMessage reward = chat.adapter.getMessage(0);
        assertEquals(6, reward.getIntAttribute("msg_type", -1));
        assertEquals("老张火锅赏了你5元", text(reward));
        assertEquals("老张火锅赏了你5元",
                ((TextView) row(0).findViewById(R.id.senddashang_content)).getText().toString());
        chat.findViewById(R.id.chat_ziliao).performClick();
        // The profile button passes the peer id without its kz prefix as userId1.
        assertEquals("20001", shadowOf(chat).getNextStartedActivity().getStringExtra("userId1"));

        // The picture button sits in the "more" panel, which is opened first; the button then asks
        // for a pick result.
        chat.findViewById(R.id.chat_btnmore).performClick();
        chat.findViewById(R.id.chat_sendimage).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 8x8 PNG in the cache directory is returned as the pick result, so the app reads
        // and sends an actual file.
        File photo = new File(chat.getCacheDir(), "dish.png");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        StandIns.waitFor(() -> chat.adapter.getCount() == 2);
        EMMessage picture = chat.adapter.getMessage(1);
        assertEquals(EMMessage.Type.IMAGE, picture.getType());
        assertEquals(5, picture.getIntAttribute("msg_type", -1));
        List<Object> box = ChatRelay.take("kz20001");
        // Both the reward and the picture reached the relay, in the order they were sent.
        assertEquals(2, box.size());
        assertEquals(EMMessage.Type.IMAGE, ((EMMessage) box.get(1)).getType());
    }

    @Test
    public void logsBackInToChatWhenTheSessionIsGone() {
        // Only the chat session is logged out; the app login stays. Opening a new chat is expected
        // to log back in to chat before its adapter appears.
        ChatManager.getInstance().logout(null);
        assertFalse(ChatManager.getInstance().isLoggedIn());
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getLaunchIntent(chat, "kz20002")).setup().get();
        StandIns.waitFor(() -> again.adapter != null);
        assertTrue(ChatManager.getInstance().isLoggedIn());
        StandIns.send("kz20002", "shop10001", "还在吗");
        StandIns.waitFor(() -> again.adapter.getCount() == 1);
        assertEquals("还在吗", text(again.adapter.getMessage(0)));
    }
}
