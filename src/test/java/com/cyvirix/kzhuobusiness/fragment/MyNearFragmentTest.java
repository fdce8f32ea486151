/*
 * Drives the near tab of a logged-in shop's main screen through
 * RobAllowanceMapFragmentTest.loadedMap. It checks that each of three entry views starts its own
 * activity. It then switches from the map to the list and back. Both halves share the same map
 * fragment and main activity, so the list checks run on the screen the entry clicks left behind.
 */
package com.cyvirix.kzhuobusiness.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.activities.InPutBankCardActivity;
import com.cyvirix.kzhuobusiness.activities.KzhuoCashActivity;
import com.cyvirix.kzhuobusiness.activities.TwoCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyNearFragmentTest {

    @Before
    public void setUp() {
        StandIns.server();
    }

    @Test
    public void entriesOpenTheirScreensAndTheListReplacesTheMap() {
        RobAllowanceMapFragment map = RobAllowanceMapFragmentTest.loadedMap("13800000001");
        Activity main = map.getActivity();
        // the shop has no bank card yet, so the tip shows
        assertEquals(View.VISIBLE, main.findViewById(R.id.bankcard_tip_layout).getVisibility());
        // The two arrays pair by index: a click on entries[i] must start screens[i], so they must
        // keep the same length and order.
        int[] entries = {R.id.addkflayout, R.id.gatheringlayout, R.id.bankcard_tip_layout};
        Class<?>[] screens = {TwoCodeActivity.class, KzhuoCashActivity.class, InPutBankCardActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass checks
            // only the activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        main.findViewById(R.id.libiaobutton).performClick();
        // The list view may be absent until the switch has run, so findViewById can give null
        // until then; the wait guards the lookups below.
        StandIns.waitFor(() -> main.findViewById(R.id.zuoyoulist) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.dituswitch).getVisibility());
        // While the list shows, the map fragment is not visible and the dituswitch button is; that
        // button is the only way back to the map here.
        assertFalse(map.isVisible());
        main.findViewById(R.id.dituswitch).performClick();
        StandIns.waitFor(() -> map.isVisible());
        assertEquals(View.VISIBLE, main.findViewById(R.id.libiaolayout).getVisibility());
    }
}
