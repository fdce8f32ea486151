/*
 * Follows the chat tab of MainActivity from empty to read. Before any message the no-data layout
 * is visible; two messages from kz20001 then build one conversation row with the later text and an
 * unread count of 2, mirrored in the tab badge. Opening the row starts ChatActivity, and after
 * that activity runs its full lifecycle and the main screen is paused and resumed, both counts are
 * expected to clear. The friends tab is then checked for three entries that each start their own
 * screen, with the friends radio button left checked.
 */
package com.cyvirix.kzhuobusiness.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kubang.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.activities.MainActivity;
import com.cyvirix.kzhuobusiness.mynewkzfactivities.DaShangListActivity;
import com.cyvirix.kzhuobusiness.mynewkzfactivities.EatmeActivity;
import com.cyvirix.kzhuobusiness.mynewkzfactivities.QunSendMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class ChatCenterFragmentTest {

    @Test
    public void friendsTabListsChatsWithUnreadCountsAndOpensTheFriendLists() {
        StandIns.server();
        StandIns.login("13800000001");
        // The controller is kept so the main screen can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.kzhuomain_kzf).performClick();
        StandIns.waitFor(() -> main.findViewById(R.id.nodate_layout) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.nodate_layout).getVisibility());

        final ListView list = (ListView) main.findViewById(R.id.conversationhistory_listview);
        final TextView badge = (TextView) main.findViewById(R.id.kzhuomain_msgtip);
        StandIns.send("kz20001", "shop10001", "老板在吗");
        // The badge must reach 1 before the second message is sent, so the two arrive in order and
        // the row ends up showing the later text.
        StandIns.waitFor(() -> "1".equals(badge.getText().toString()));
        StandIns.send("kz20001", "shop10001", "今天有位吗");
        // Both messages fold into a single row because they come from the same sender.
        StandIns.waitFor(() -> list.getChildCount() == 1 && "2".equals(badge.getText().toString()));
        View row = list.getChildAt(0);
        // The display name fills in after the row appears, so it is polled; the row shows 小明
        // rather than the id kz20001.
        StandIns.waitFor(() -> "小明".equals(((TextView) row.findViewById(R.id.conversationitem_name)).getText().toString()));
        assertEquals("今天有位吗", ((TextView) row.findViewById(R.id.conversationitem_message)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.conversationitem_unreadnum)).getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        // The chat screen is only set up and torn down; no interaction with it is needed before
        // the counts are expected to clear.
        Robolectric.buildActivity(ChatActivity.class, open).setup().pause().stop().destroy();
        controller.pause().resume();
        // The badge must be hidden right after the resume, while the row's own count clears later
        // and is polled.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        StandIns.waitFor(() -> list.getChildAt(0).findViewById(R.id.conversationitem_unreadnum).getVisibility() == View.GONE);

        main.findViewById(R.id.chatcenter_friends).performClick();
        StandIns.waitFor(() -> main.findViewById(R.id.kzhuofri_lookforcontainer) != null);
        // Parallel arrays: clicking entries[i] must start screens[i].
        int[] entries = {R.id.kzhuofri_lookforcontainer, R.id.kzhuofri_jinzhucontainer, R.id.kzhuofri_baijinzhucontainer};
        Class<?>[] screens = {EatmeActivity.class, QunSendMessageActivity.class, DaShangListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.chatcenter_friends)).isChecked());
    }
}
