/*
 * Covers two flows, each after setUp starts StandIns' server and logs in the same shop. In the
 * first, CommunityFragment is hosted in a bare FragmentActivity, switched between its feed child
 * and its groups child, and used to open the danmu history from its popup. In the second,
 * ShareRiceToGroupActivity shares a rice game into one group. The check for that is the card left
 * as the last message of that group's conversation.
 */
package com.cyvirix.kzhuobusiness.shequ.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.cyvirix.group.activity.GroupListFragment;
import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.chat.activity.ShareRiceToGroupActivity;
import com.cyvirix.weibo.danmu.DanmuHistoryActivity;
import com.cyvirix.weibo.fragment.WeiboListFragment;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The community tab (feed and groups) and sharing a rice game into a group. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    @Test
    public void switchesBetweenTheFeedAndTheGroupsAndOpensTheDanmuHistory() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityFragment community = new CommunityFragment();
        // executePendingTransactions runs the add at once, so the fragment's view exists before
        // the clicks below; its child fragments still arrive later, hence the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, community).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        StandIns.waitFor(() -> community.weiboListFragment.isAdded());
        // The feed is the first child fragment, so it sits at index 0 of the child manager's list.
        assertTrue(community.getChildFragmentManager().getFragments().get(0) instanceof WeiboListFragment);

        host.findViewById(R.id.layout_groups_btn).performClick();
        // The switch commits a child transaction; running it here makes isAdded and isHidden
        // reflect the switch at once.
        community.getChildFragmentManager().executePendingTransactions();
        assertTrue(community.groupListFragment.isAdded());
        assertTrue(community.weiboListFragment.isHidden());

        host.findViewById(R.id.layout_ground_btn).performClick();
        community.getChildFragmentManager().executePendingTransactions();
        host.findViewById(R.id.commuity_morebtn).performClick();
        // danmuPopup is read as a field of the fragment, so its danmuhistory view can be clicked
        // through its content view, and the started activity is then checked through the host.
        community.danmuPopup.getContentView().findViewById(R.id.danmuhistory).performClick();
        assertEquals(DanmuHistoryActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharesARiceGameIntoAGroup() {
        // The share type goes in as ShareType.value(), together with game id 701.
        Intent share = new Intent().putExtra("gameId", "701").putExtra("ShareType",
                ShareRiceToGroupActivity.ShareType.SHREDGROUPRICE.value());
        ShareRiceToGroupActivity activity = Robolectric.buildActivity(ShareRiceToGroupActivity.class, share).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.grouplist_listview);
        // More than two rows are awaited because the list also holds rows that are not GroupInfo,
        // which the loop below skips.
        StandIns.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // The loop keeps the last position whose GroupInfo has the hx id g5001; if none matches,
        // the value stays -1 and the click goes to that position.
        int g5001 = -1;
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i) instanceof GroupInfo && "g5001".equals(((GroupInfo) list.getItemAtPosition(i)).grouphxid))
                g5001 = i;
        shadowOf(list).performItemClick(g5001);

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The card is read back as the last message of the g5001 group conversation; its msg_type
        // and title attributes are the values the test expects.
        EMMessage card = EMChatManager.getInstance()
                .getConversationByType("g5001", EMConversation.EMConversationType.GroupChat).getLastMessage();
        assertEquals(8, card.getIntAttribute("msg_type", -1));
        assertEquals("小明的筹饭", card.getStringAttribute("title", null));
    }
}
