/*
 * Exercises the shop management menu: which screen each list row opens for an admin, and how the
 * menu refuses a logged-out user, a shop still waiting for approval and a cashier. The helper
 * open() launches the menu with the fromEntrance extra, and click() clicks a row and waits for the
 * intent that click starts. Login state set through StandIns.login and the stored loginStatus
 * preference decides each branch, so the order of steps inside the second test matters.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopMngActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
    }

    private static ShopMngActivity open() {
        return Robolectric.buildActivity(ShopMngActivity.class,
                new Intent().putExtra("shopMng", "fromEntrance")).setup().get();
    }

    /**
     * Returns the intent a row click starts, polling with StandIns.waitFor because the start can
     * follow asynchronous work. Clearing the queue first keeps an intent left by the launch or an
     * earlier click from being returned instead. The row id passed equals the position.
     */
    private static Intent click(ShopMngActivity activity, int position) {
        final ShadowActivity shadow = shadowOf(activity);
        shadow.clearNextStartedActivities();
        ((ListView) activity.findViewById(R.id.list_shopmng)).performItemClick(null, position, position);
        // A one-element array lets the lambda store the intent it polls for, since a lambda cannot
        // assign a captured local.
        final Intent[] next = new Intent[1];
        StandIns.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void theAdminOpensEachShopScreen() {
        StandIns.login("13800000001");
        ShopMngActivity activity = open();
        assertEquals("账号:老张火锅", ((TextView) activity.findViewById(R.id.tv_shopinfo)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_unLogin).getVisibility());

        Intent info = click(activity, 0);
        assertEquals(ShopInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("老张火锅", info.getStringExtra("shopName"));
        assertEquals("P01", info.getStringExtra("shopNo"));
        Intent discount = click(activity, 1);
        assertEquals(FragmentActivity.class.getName(), discount.getComponent().getClassName());
        assertEquals("yes", discount.getStringExtra("canModify"));
        assertEquals(BankCardActivity.class.getName(), click(activity, 2).getComponent().getClassName());
        // Rows 3 to 7 open these screens in this order, so position 3 + i maps to next[i];
        // reordering the menu means reordering this array.
        Class<?>[] next = { EmpMngActivity.class, ShopProfileActivity.class, PhotoActivity.class,
                PhoneMngActivity.class, ShopScoreActivity.class };
        for (int i = 0; i < next.length; i++) {
            assertEquals(next[i].getName(), click(activity, 3 + i).getComponent().getClassName());
        }
        // The location text is a separate view, not a list row, and it starts MapActivity with
        // toMap set to fromShop.
        activity.findViewById(R.id.tv_getloc).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("fromShop", map.getStringExtra("toMap"));
    }

    @Test
    public void theMenuNeedsALoginAnApprovedShopAndTheAdmin() {
        // a shop still waiting for approval: the login leaves the app logged out
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000003");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        StandIns.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
        ShopMngActivity activity = open();
        // Without a completed login the unlogin button shows, a row click only toasts the login
        // prompt, and no screen starts.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_unLogin).getVisibility());
        ((ListView) activity.findViewById(R.id.list_shopmng)).performItemClick(null, 0, 0);
        assertEquals("请登录后使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // logged in earlier while the shop waited: it logs in again and shows the approval page
        UserPrefs.putString(activity, "loginStatus", "loginednew");
        ShopMngActivity pending = open();
        // With loginStatus written directly, the menu logs in again on opening, then finishes
        // itself and opens WebActivity with webType 4, so the wait on isFinishing comes before the
        // intent is read.
        StandIns.waitFor(() -> pending.isFinishing());
        Intent web = shadowOf(pending).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(4, web.getIntExtra("webType", 0));

        // a cashier of an approved shop is no admin
        StandIns.server();
        StandIns.login("13800000004");
        ShopMngActivity cashier = open();
        // Row 3 opens the employee screen for an admin. For the cashier it only toasts the
        // no-permission message, and the location text starts nothing. The cashier's login stays
        // valid throughout.
        shadowOf(cashier).clearNextStartedActivities();
        ((ListView) cashier.findViewById(R.id.list_shopmng)).performItemClick(null, 3, 3);
        assertEquals("对不起，您没有管理权限", ShadowToast.getTextOfLatestToast());
        cashier.findViewById(R.id.tv_getloc).performClick();
        assertNull(shadowOf(cashier).getNextStartedActivity());
        assertTrue(StandIns.loggedIn(cashier));
    }
}
