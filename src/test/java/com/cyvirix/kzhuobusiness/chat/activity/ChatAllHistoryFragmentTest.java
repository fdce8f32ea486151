/*
 * Checks the conversation list on the main screen: the newest conversation comes first, rows are
 * deleted one at a time, and the empty state opens AddConversationActivity. Messages arrive
 * through StandIns.send after the list exists, so each step polls the list's child count before
 * reading rows.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.activities.MainActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ChatAllHistoryFragmentTest {

    /**
     * Depth-first search for the first view tagged with an EMConversation, which the test treats
     * as the row's delete button. It returns null when none is found, so a row without one fails
     * with NullPointerException at the click.
     */
    private static View deleteButton(View v) {
        if (v.getTag() instanceof EMConversation)
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = deleteButton(((ViewGroup) v).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void newestChatFirstDeletedOneByOneThenAddConversationOpens() {
        StandIns.server();
        StandIns.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.kzhuomain_kzf).performClick();
        // The conversation list is looked up only after the tab click, once it has appeared.
        StandIns.waitFor(() -> main.findViewById(R.id.conversationhistory_listview) != null);
        final ListView list = (ListView) main.findViewById(R.id.conversationhistory_listview);
        StandIns.send("kz20001", "shop10001", "先来的");
        StandIns.waitFor(() -> list.getChildCount() == 1);
        StandIns.send("kz20002", "shop10001", "后来的");
        StandIns.waitFor(() -> list.getChildCount() == 2);
        // Row 0 must be the later sender, and its name is awaited separately because it can fill
        // in after the row exists.
        StandIns.waitFor(() -> "小红".equals(((TextView) list.getChildAt(0).findViewById(R.id.conversationitem_name)).getText().toString()));
        assertEquals("后来的", ((TextView) list.getChildAt(0).findViewById(R.id.conversationitem_message)).getText().toString());

        deleteButton(list.getChildAt(0)).performClick();
        StandIns.waitFor(() -> list.getChildCount() == 1);
        // Deleting also removes the conversation from EMChatManager, keyed by the peer id.
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("kz20002"));
        assertEquals("先来的", ((TextView) list.getChildAt(0).findViewById(R.id.conversationitem_message)).getText().toString());

        deleteButton(list.getChildAt(0)).performClick();
        // After the last delete the list hides and the no-data layout shows, and its image opens
        // AddConversationActivity.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nodate_layout).getVisibility());
        main.findViewById(R.id.iv_nodata).performClick();
        assertEquals(AddConversationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Building that screen with setup() checks it can be created without failing.
        Robolectric.buildActivity(AddConversationActivity.class).setup();
    }
}
