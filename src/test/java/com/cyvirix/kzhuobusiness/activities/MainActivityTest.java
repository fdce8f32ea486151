/*
 * Checks that MainActivity opens on the nearby tab with MyNFragment in the side menu, shows
 * GuideDialog and raises an unread badge when a chat message arrives. Each bottom tab must then
 * put its own fragment in the main container and select its button. Back first closes the open
 * menu, then asks for a second press, and the third press finishes the activity.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
    }

    @Test
    public void opensOnTheNearbyTabWithMenuGuideAndUnreadBadge() {
        StandIns.login("13800000001");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fragments = main.getSupportFragmentManager();
        assertTrue(fragments.findFragmentById(R.id.kzhuomain_fragmentcontainer) instanceof MyNearFragment);
        assertTrue(main.findViewById(R.id.kzhuomain_near).isSelected());
        assertTrue(fragments.findFragmentById(R.id.menu_fragmentcontainer) instanceof MyNFragment);
        // the tabs' loading dialogs may open after the guide
        StandIns.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof GuideDialog));
        assertTrue(ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GuideDialog).findFirst().get().isShowing());
        // Once the guide has been shown, shouldGuide answers false for the ROB kind.
        assertFalse(GuideDialog.shouldGuide(GuideDialog.GuideKind.ROB));

        final TextView badge = (TextView) main.findViewById(R.id.kzhuomain_msgtip);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // The message goes to shop10001, the chat user of the logged-in shop; the badge counts it
        // as 1 unread.
        StandIns.send("kz20001", "shop10001", "你好");
        StandIns.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        // Buttons and fragment classes are paired by index.
        int[] tabs = {R.id.kzhuomain_kzf, R.id.kzhuomain_msgbtn, R.id.kzhuomain_minebtn};
        Class<?>[] shows = {ChatCenterFragment.class, FlashLoanFragment.class, MyNFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Idling the main looper lets the fragment transaction commit before the container is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shows[i], fragments.findFragmentById(R.id.kzhuomain_fragmentcontainer).getClass());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
        assertFalse(main.findViewById(R.id.kzhuomain_near).isSelected());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.menu.toggle();
        // With the menu open, back only closes it and neither toasts nor counts toward exiting.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.menu.isMenuShowing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The press after the toast finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
