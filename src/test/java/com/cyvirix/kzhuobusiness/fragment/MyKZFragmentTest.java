/*
 * Robolectric test that opens the fragment in the main activity with the server and login
 * prepared, then waits for its three-tab pager and each tab's list to load. It then switches tabs
 * and checks three things: the edit button shows only on the middle tab, edit mode spreads to all
 * three sub-fragments and ends on leaving that tab, and ticks made in edit mode survive another
 * activity opening the same list.
 */
package com.cyvirix.kzhuobusiness.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.activities.MainActivity;
import com.cyvirix.kzhuobusiness.mynewkzfactivities.EatmeActivity;
import com.cyvirix.kzhuobusiness.utils.FragmentSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyKZFragmentTest {

    @Test
    public void threeListsAndEditModeOnTheGroupMessagePage() {
        StandIns.server();
        StandIns.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyKZFragment kz = new MyKZFragment();
        FragmentSwitcher.showFragment(main, R.id.kzhuomain_fragmentcontainer, kz, false);
        // The pager and its adapter appear after the fragment transaction runs, so the test polls
        // before casting the adapter.
        StandIns.waitFor(() -> kz.pager != null && kz.pager.getAdapter() != null);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) kz.pager.getAdapter();
        assertEquals("想吃的人 群发消息 赏过的人", pages.getPageTitle(0) + " " + pages.getPageTitle(1) + " " + pages.getPageTitle(2));
        MykzsubFragment wantEat = (MykzsubFragment) pages.getItem(0);
        MykzsubFragment3 group = (MykzsubFragment3) pages.getItem(1);
        MykzsubFragment2 rewarded = (MykzsubFragment2) pages.getItem(2);
        // Each tab fills from the server response, giving 2, 2 and 1 rows; asserting before this
        // would see empty lists.
        StandIns.waitFor(() -> wantEat.adapter.getCount() == 2 && group.adapter.getCount() == 2 && rewarded.adapter.getCount() == 1);
        assertEquals(View.INVISIBLE, kz.editButton.getVisibility());

        kz.pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, kz.editButton.getVisibility());
        // One click on tab 1 switches edit mode on in all three tabs, as the next three checks
        // show.
        kz.editButton.performClick();
        StandIns.waitFor(() -> group.isSelectMode);
        assertEquals(View.VISIBLE, kz.cancelButton.getVisibility());
        assertEquals("聊天", ((TextView) group.getView().findViewById(R.id.chat)).getText().toString());
        assertTrue(wantEat.isSelectMode && rewarded.allSelected);
        // a row unticked here stays unticked when the chat tab's own list of the same people opens
        View first = wantEat.adapter.getView(0, null, wantEat.listView);
        // The position is shifted past any header views so the click lands on data row 0; row 1 is
        // expected still ticked afterwards.
        wantEat.listView.performItemClick(first, wantEat.listView.getHeaderViewsCount(), 0);
        EatmeActivity eatme = Robolectric.buildActivity(EatmeActivity.class).setup().get();
        StandIns.waitFor(() -> RobAllowanceMapFragmentTest.find(eatme, MykzsubFragment.class).adapter.getCount() == 2);
        assertEquals(false, wantEat.adapter.getCheckedStates().get(0));
        assertEquals(true, wantEat.adapter.getCheckedStates().get(1));

        // Leaving the middle tab ends edit mode everywhere and restores the label.
        kz.pager.setCurrentItem(2);
        StandIns.waitFor(() -> !group.isSelectMode);
        assertFalse(wantEat.isSelectMode || rewarded.allSelected);
        assertEquals("群聊", ((TextView) group.getView().findViewById(R.id.chat)).getText().toString());
        assertEquals(View.INVISIBLE, kz.editButton.getVisibility());

        // a tap on someone who rewarded the shop opens that customer's profile
        rewarded.listView.performItemClick(null, rewarded.listView.getHeaderViewsCount(), 0);
        // The started intent carries the tapped row's id under the "userId1" extra.
        assertEquals("20001", shadowOf(main).getNextStartedActivity().getStringExtra("userId1"));
    }
}
