/*
 * Checks the legacy entry screens: EntranceActivity built on its own, Tab4Fragment hosted in a
 * bare Activity, and FragmentMe hosted in a FragmentActivity. FragmentMe gets a ViewPager and four
 * tab views built by hand. Each test begins with setUp's call to StandIns.server() and logs in the
 * same account. It then clicks grid or list items through Robolectric shadows and reads the intent
 * recorded as started, or a stored preference.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.fragment.FragmentMe;
import com.cyvirix.kzhuobusiness.fragment.Tab4Fragment;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.views.ChangeColorIconWithText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The old home screen and the old "me" tab, opened by intent / hosted, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
    }

    @Test
    public void showsTheShopAndItsBannersAndOpensTheAdminMenu() {
        StandIns.login("13800000001");
        EntranceActivity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        // The title shows the logged-in account's shop name.
        assertEquals("老张火锅", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        final ViewPager banners = (ViewPager) activity.findViewById(R.id.iv_banner);
        // The banner adapter is only set once the banner request returns, so the count is read
        // after waiting for it.
        StandIns.waitFor(() -> banners.getAdapter() != null);
        assertEquals(2, banners.getAdapter().getCount());

        // Grid item 0 starts ShopScoreActivity directly, with no request in between.
        shadowOf((GridView) activity.findViewById(R.id.gr_entrance)).performItemClick(0);
        assertEquals(ShopScoreActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldShopTabOpensTheShopInfoBankCardAndCashiers() {
        StandIns.login("13800000001");
        // Tab4Fragment is a framework fragment, so it is hosted in a plain Activity through
        // getFragmentManager rather than the support manager.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new Tab4Fragment()).commit();
        // executePendingTransactions applies the commit now, so the fragment's view and its grid
        // exist before findViewById.
        host.getFragmentManager().executePendingTransactions();
        GridView menu = (GridView) host.findViewById(R.id.gridview);
        Class<?>[] opened = {ShopInfoActivity.class, BankCardActivity.class, EmpMngActivity.class};
        // Positions 0, 2 and 4 are tried in turn. Each click may wait on a request before starting
        // its screen, hence the wait on peek, which leaves the intent in place for
        // getNextStartedActivity to consume.
        for (int i = 0; i < opened.length; i++) {
            shadowOf(menu).performItemClick(2 * i); // 店铺信息, 我的银行卡, 员工管理
            StandIns.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            assertEquals(opened[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void oldShopTabLeftWhileItsRequestRunsOpensNothing() {
        StandIns.login("13800000001");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Tab4Fragment tab = new Tab4Fragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        host.getFragmentManager().executePendingTransactions();
        // The click starts a request whose loading dialog becomes the latest dialog.
        shadowOf((GridView) host.findViewById(R.id.gridview)).performItemClick(0); // 店铺信息
        final Dialog loading = ShadowDialog.getLatestDialog();
        // The fragment is removed while its request runs; once the dialog closes, the reply must
        // start nothing for the detached fragment.
        host.getFragmentManager().beginTransaction().remove(tab).commit();
        host.getFragmentManager().executePendingTransactions();
        StandIns.waitFor(() -> !loading.isShowing());
        // getNextStartedActivity returns null when no activity was started.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void meTabLogsOut() {
        StandIns.login("13800000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // FragmentMe takes the pager and the four tab views in its constructor; here they are
        // created without a layout and never attached to the screen.
        ViewPager pager = new ViewPager(host);
        List<ChangeColorIconWithText> tabs = new ArrayList<ChangeColorIconWithText>();
        for (int i = 0; i < 4; i++) {
            tabs.add(new ChangeColorIconWithText(host, null));
        }
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentMe(pager, tabs))
                .commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ListView menu = (ListView) host.findViewById(R.id.lv_management);
        // List item 4 is the logout entry, which asks for confirmation in an alert dialog.
        shadowOf(menu).performItemClick(4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick();
        // Idling the main looper runs any work the positive button posted before the stored login
        // status is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Logout is recorded in UserPrefs under loginStatus as the string logout.
        assertEquals("logout", UserPrefs.getString(host, "loginStatus"));
    }
}
