/*
 * Checks rewards sent from the list of users who want to eat with the shop. The reward button on
 * one row sends a reward message to that user only. In edit mode, entered through a SELECTAll
 * broadcast, the shared reward button sends one to every selected user. reward takes the first
 * message from a user's ChatRelay box, checks its msg_type and returns its text.
 */
package com.cyvirix.kzhuobusiness.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.mynewkzfactivities.EatmeActivity;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ChatRelay;

/** Rewards from the "want to eat with me" list: one user from a row, all of them (selected by default) in edit mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ChatRewardManagerTest {

    private static String reward(String hxUser) {
        EMMessage m = (EMMessage) ChatRelay.take(hxUser).get(0);
        assertEquals(6, m.getIntAttribute("msg_type", -1));
        return ((TextMessageBody) m.getBody()).getMessage();
    }

    @Test
    public void oneUserFromItsRowThenAllSelected() {
        StandIns.server();
        StandIns.login("13800000001");
        EatmeActivity eatme = Robolectric.buildActivity(EatmeActivity.class).setup().get();
        ListView list = (ListView) eatme.findViewById(R.id.kzfriendlist);
        // Four child rows need the tall h1200dp screen from @Config, since a ListView creates
        // children only for the rows it lays out.
        StandIns.waitFor(() -> list.getChildCount() == 4);
        // Child 2 is the third laid-out row; its reward must reach kz20002 and nobody else.
        list.getChildAt(2).findViewById(R.id.da_shang).performClick();
        StandIns.waitFor(() -> "老张火锅赏了你5元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("老张火锅赏了你5元", reward("kz20002"));
        assertTrue(ChatRelay.take("kz20003").isEmpty());

        // Clearing the toasts makes the next wait see only the toast from the group reward, not
        // the earlier one with the same text.
        ShadowToast.reset();
        // The Edit extra switches the screen into edit mode; kzfriend_layout showing is the sign
        // the wait uses before the shared reward button is pressed.
        eatme.sendBroadcast(new Intent("SELECTAll").putExtra("Edit", true));
        StandIns.waitFor(() -> eatme.findViewById(R.id.kzfriend_layout).isShown());
        eatme.findViewById(R.id.dashang).performClick();
        StandIns.waitFor(() -> "老张火锅赏了你5元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("老张火锅赏了你5元", reward("kz20003"));
        assertEquals("老张火锅赏了你5元", reward("kz20002"));
    }
}
