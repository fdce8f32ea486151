/*
 * Checks the list mode of the near tab. After switching away from the map, the people list must
 * fill with four entries, nearest first, and a tap on one opens its profile with that user's id.
 * The shop switch then shows a second list of three shops. Both lists are XListView, whose header
 * rows shift every position, so each position is offset by getHeaderViewsCount.
 */
package com.cyvirix.kzhuobusiness.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.model.HomeItem;
import com.cyvirix.kzhuobusiness.model.HomeProvider;
import com.cyvirix.kzhuobusiness.views.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NearShopAndPersonFragmentTest {

    @Before
    public void setUp() {
        StandIns.server();
    }

    @Test
    public void listsTheNearbyPeopleAndShopsAndATapOpensTheProfile() {
        final Activity main = RobAllowanceMapFragmentTest.loadedMap("13800000001").getActivity();
        main.findViewById(R.id.libiaobutton).performClick();
        StandIns.waitFor(() -> main.findViewById(R.id.zuoyoulist) != null);
        final XListView people = (XListView) main.findViewById(R.id.zuoyoulist);
        // items gives -1 until an adapter is set, so this wait cannot pass on an unbound list.
        StandIns.waitFor(() -> items(people) == 4);
        // nearest first, from the shop's own position
        assertEquals("小明", ((HomeItem) people.getItemAtPosition(people.getHeaderViewsCount())).name);
        assertEquals("远方客", ((HomeItem) people.getItemAtPosition(people.getHeaderViewsCount() + 3)).name);
        // Header count + 1 taps the second person, whose id must arrive in the profile intent as
        // the userId1 extra.
        shadowOf(people).performItemClick(people.getHeaderViewsCount() + 1);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalHomePageActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("20002", profile.getStringExtra("userId1"));

        // shopswitch brings up the shop list, which fills later, hence its own wait on the row
        // count.
        main.findViewById(R.id.shopswitch).performClick();
        final XListView shops = (XListView) main.findViewById(R.id.shoplist);
        StandIns.waitFor(() -> items(shops) == 3);
        assertEquals("老张火锅", ((HomeProvider) shops.getItemAtPosition(shops.getHeaderViewsCount())).name);
    }

    /**
     * Counts only data rows: an adapter with 2 headers, 4 people and 1 footer reports 7 and gives
     * 4; returns -1 while no adapter is set.
     */
    private static int items(XListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? -1 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
