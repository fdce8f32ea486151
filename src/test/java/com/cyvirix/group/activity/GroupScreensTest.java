/*
 * Drives three group screens under Robolectric after a fresh server reset and one login per test.
 * Each test builds its screen and waits with StandIns.waitFor until the asynchronous load has
 * filled an adapter. It then checks the rows and the intents or results that clicks produce. The
 * second test chains screens: it agrees to a request, then builds GroupInfoActivity for the same
 * group and checks its member count and owner-only controls.
 */
package com.cyvirix.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.group.model.GroupInfo;
import com.cyvirix.group.model.GroupInfoStore;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.chat.activity.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's groups, a group's page and its join requests, against the group server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

    /**
     * Order matters: server() resets the server and clears the app's static state before login()
     * runs, so the login talks to the freshly reset server.
     */
    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    @Test
    public void listsTheUsersGroupsAndOpensAGroupsChat() {
        // A bare FragmentActivity hosts the fragment, and executePendingTransactions performs the
        // add now rather than on a later looper turn, so the fragment's views exist before the
        // wait starts.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final GroupListFragment fragment = new GroupListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // The wait watches the shared GroupInfoStore rather than the adapter; getGroups() stays
        // null until the load has returned.
        StandIns.waitFor(() -> GroupInfoStore.getInstance().getGroups() != null);
        assertEquals(2, fragment.adapter.getCount());

        ListView list = fragment.listView;
        // The position is searched for rather than fixed, because getItemAtPosition also counts
        // any header rows and the item order is not assumed.
        int g5001 = -1;
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i) instanceof GroupInfo && "g5001".equals(((GroupInfo) list.getItemAtPosition(i)).grouphxid))
                g5001 = i;
        // The click is expected to open the group's chat, carrying the group's chat id and the
        // user's role as extras.
        shadowOf(list).performItemClick(g5001);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g5001", chat.getStringExtra("hxId"));
        assertEquals(GroupRole.OWNER, chat.getSerializableExtra("role"));
    }

    @Test
    public void ownerAgreesToAJoinRequestAndTheGroupGrows() {
        // getLaunchIntent carries the group id. The requests load asynchronously, so the adapter
        // stays null until they arrive.
        GroupRequestListActivity requests = Robolectric.buildActivity(GroupRequestListActivity.class,
                GroupRequestListActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "g5001")).setup().get();
        StandIns.waitFor(() -> requests.adapter != null);
        // Row 0 is built straight from the adapter rather than found in the laid-out list. The
        // same row object is then clicked and read again.
        android.view.View row = requests.adapter.getView(0, null, requests.listView);
        assertEquals("留言：我是老刘，想一起吃火锅", ((TextView) row.findViewById(R.id.requestitem_msg)).getText().toString());
        row.findViewById(R.id.requestitem_agree).performClick();
        // The status text starts empty and is filled only when the agree call has returned, which
        // is what this wait watches for.
        StandIns.waitFor(() -> ((TextView) row.findViewById(R.id.requestitem_status)).getText().length() > 0);
        assertEquals("已同意", ((TextView) row.findViewById(R.id.requestitem_status)).getText().toString());

        // Only the chat id and the role are set, and the screen is expected to fetch the rest. The
        // OWNER role decides which controls it shows.
        GroupInfo g = new GroupInfo();
        g.grouphxid = "g5001";
        g.role = GroupRole.OWNER;
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                GroupInfoActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), g)).setup().get();
        StandIns.waitFor(() -> info.memberAdapter != null);
        assertEquals("群成员(4)", info.memberNumV.getText().toString());
        GridView grid = (GridView) info.findViewById(R.id.groupinfo_gridv);
        // The grid is expected to hold one cell beyond the four members counted above.
        assertEquals(5, grid.getAdapter().getCount());

        // For an owner the option button must not leave the group: the expected toast refuses it
        // and the activity stays open.
        info.findViewById(R.id.groupinfo_optionBtn).performClick();
        StandIns.waitFor(() -> !info.isFinishing() && org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals("群主不能退群，请先转让群主", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!info.isFinishing());
        // the owner reaches the join requests
        assertTrue(info.findViewById(R.id.groupinfo_newAddTipContainer).isShown());
        // the owner's transfer row opens the choice of the new owner
        assertTrue(info.findViewById(R.id.groupinfo_zhuan).isShown());
        info.findViewById(R.id.groupinfo_zhuan).performClick();
        assertEquals(SelectPersonActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void placesNearbyAreListedAndTheChosenOneReturned() {
        SelectLocActivity loc = Robolectric.buildActivity(SelectLocActivity.class).setup().get();
        // Nearby places arrive asynchronously, and three are expected.
        StandIns.waitFor(() -> loc.poiAdapter != null);
        assertEquals(3, loc.poiAdapter.getCount());
        // Picking row 0 puts the place's name in the result intent as addrName and finishes the
        // screen.
        shadowOf(loc.addListView).performItemClick(0);
        assertEquals("东兴隆街小吃店", shadowOf(loc).getResultIntent().getStringExtra("addrName"));
        assertTrue(loc.isFinishing());
    }
}
