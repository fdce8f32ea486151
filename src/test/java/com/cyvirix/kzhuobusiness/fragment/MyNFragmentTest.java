/*
 * Tests the shop's menu, MyNFragment, inside MainActivity for a manager account, a cashier account
 * and logout. The open helper logs in, drains screens that login left queued and builds a fresh
 * main screen; choose expands a group, clicks a child by its flat position and waits until a
 * screen starts or a given condition holds. Entries are addressed by group and child numbers, so
 * reordering the menu changes which entry a test reaches. A manager reaches shop info, discount,
 * phone change and hotline entries, a cashier is refused manager entries, and logout finishes the
 * main screen and restarts it with login status reset.
 */
package com.cyvirix.kzhuobusiness.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.activities.CommentActivity;
import com.cyvirix.kzhuobusiness.activities.FragmentActivity;
import com.cyvirix.kzhuobusiness.activities.MainActivity;
import com.cyvirix.kzhuobusiness.activities.ModifyPhoneActivity;
import com.cyvirix.kzhuobusiness.activities.ShopInfoActivity;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyNFragmentTest {
    private MainActivity main;
    private MyNFragment menu;

    @Before
    public void setUp() {
        StandIns.server();
    }

    private void open(String phone) {
        StandIns.login(phone);
        // Screens that login started are drained here so they are not read later as the result of
        // a menu tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
            ;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is located through RobAllowanceMapFragmentTest.find.
        menu = RobAllowanceMapFragmentTest.find(main, MyNFragment.class);
    }

    /** Taps a menu entry and waits for the screen it opens (null when none opens). */
    private Intent choose(int group, int child, Callable<Boolean> done) {
        ExpandableListView list = (ExpandableListView) menu.getView().findViewById(R.id.expandlv);
        // The group is expanded first, since a child of a collapsed group has no flat position to
        // click.
        list.expandGroup(group);
        // getPackedPositionForChild and getFlatListPosition turn the group and child pair into the
        // row index the list expects; the child index is passed as the item id.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
        StandIns.waitFor(done);
        // Yields null when the entry started nothing, as with the refused and version-check
        // entries.
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent choose(int group, int child) {
        // The default condition waits until some screen has been started.
        return choose(group, child, () -> shadowOf(main).peekNextStartedActivity() != null);
    }

    @Test
    public void headerAndEntriesFromTheShopsData() {
        open("13800000001");
        assertEquals("老张火锅", ((TextView) menu.getView().findViewById(R.id.tv_name)).getText().toString());

        Intent info = choose(1, 0);
        assertEquals(ShopInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("北京市东城区崇文门外大街1号", info.getStringExtra("shopAddress"));
        assertEquals("P01", info.getStringExtra("shopNo"));
        Intent discount = choose(1, 1);
        assertEquals(FragmentActivity.class.getName(), discount.getComponent().getClassName());
        assertEquals("yes", discount.getStringExtra("canModify"));
        assertEquals(ModifyPhoneActivity.class.getName(), choose(3, 1).getComponent().getClassName());
        // The logged-in number is expected under phoneNum.
        assertEquals("13800000001", UserPrefs.getString(main, "phoneNum"));
        Intent hotline = choose(3, 3);
        assertEquals(Intent.ACTION_DIAL, hotline.getAction());
        assertEquals("tel:4000580333", hotline.getDataString());

        // The version-check entry starts no screen; it counts as done once an AlertDialog with the
        // up-to-date message is showing.
        assertNull(choose(3, 2, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "亲!  现在已经是最新的版本啦!".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
    }

    @Test
    public void aCashierIsRefusedTheManagersEntries() {
        open("13800000004");
        // For 13800000004 the shop-info entry shows a no-permission toast and starts nothing,
        // while entry 1, 6 still opens CommentActivity.
        assertNull(choose(1, 0, () -> "对不起，您没有管理权限".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(CommentActivity.class.getName(), choose(1, 6).getComponent().getClassName());
        main.findViewById(R.id.kzhuomain_msgbtn).performClick();
        // The message button is refused for this account with a prompt to log in.
        assertEquals("请登录后使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutLeavesTheAccountAndRestartsTheMainScreen() {
        open("13800000001");
        menu.getView().findViewById(R.id.logout_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.waitFor(() -> main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After logout loginStatus reads logout and isFirstUse is back to yes.
        assertEquals("logout", UserPrefs.getString(main, "loginStatus"));
        assertEquals("yes", UserPrefs.getString(main, "isFirstUse"));
    }
}
