package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.fragment.ChatCenterFragment;
import com.cyvirix.kzhuobusiness.fragment.FlashLoanFragment;
import com.cyvirix.kzhuobusiness.fragment.MyNFragment;
import com.cyvirix.kzhuobusiness.fragment.MyNearFragment;
import com.cyvirix.kzhuobusiness.shares.GuideDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ChatRelay;
import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = StandIns.server();
        StandIns.login("13800000001");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
            ;
    }

    /** The fragment showing in the tab container. */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f != null && f.getId() == R.id.kzhuomain_fragmentcontainer && f.isVisible())
                return f;
        return null;
    }

    @Test
    public void tabsMenuUnreadBadgeGuideAndBackTwice() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GuideDialog);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainguid).getVisibility());
        int[] tabs = {R.id.kzhuomain_kzf, R.id.kzhuomain_msgbtn, R.id.kzhuomain_minebtn, R.id.kzhuomain_near};
        Class<?>[] shows = {ChatCenterFragment.class, FlashLoanFragment.class, MyNFragment.class, MyNearFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            StandIns.waitFor(() -> shown(main) != null);
            assertEquals(shows[i], shown(main).getClass());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }

        final TextView badge = (TextView) main.findViewById(R.id.kzhuomain_msgtip);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        ChatRelay.send("kz20001", "shop10001", "老板在吗");
        StandIns.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        main.findViewById(R.id.opensm).performClick();
        assertTrue(main.menu.isMenuShowing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.menu.isMenuShowing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionOffersTheDownloadAndAForcedOneCannotBeDismissed() {
        for (String version : new String[] {"3.0.5", "2.0.0"}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = version;
            final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            StandIns.waitFor(() -> update() != null);
            AlertDialog dialog = update();
            boolean forced = version.equals("2.0.0");
            assertEquals(!forced, shadowOf(dialog).isCancelable());
            if (forced) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(main.isFinishing());
            } else {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Intent download = shadowOf(main).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, download.getAction());
                assertEquals(server.baseUrl() + "app/kzhuoshop.apk", download.getDataString());
                assertFalse(main.isFinishing());
            }
            ShadowDialog.reset();
        }
    }

    private static AlertDialog update() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && "版本更新提示".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())) && d.isShowing())
                return (AlertDialog) d;
        return null;
    }
}
