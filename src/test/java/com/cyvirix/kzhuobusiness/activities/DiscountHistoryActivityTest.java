/*
 * Checks that DiscountHistoryActivity loads its history ten rows at a time and fetches the next
 * page once the list reaches the last row of the first page. Ten discounts are added through
 * ShopApi before the screen opens, so twelve rows come back, newest first.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.api.ShopApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The discount history, page by page as the list scrolls. */
@RunWith(RobolectricTestRunner.class)
public class DiscountHistoryActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_discount)).getText().toString();
    }

    @Test
    public void secondPageFollowsTheFirst() throws Exception {
        // ten changes on top of the seed's two: twelve rows, two pages
        for (int d = 1; d <= 10; d++)
            assertEquals("000", ShopApi.addDiscount("C1001", "P01", null, "1", null, null, String.valueOf(d * 10000), null).getCode());
        DiscountHistoryActivity a = Robolectric.buildActivity(DiscountHistoryActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list);
        // The first page holds the ten newest changes, from 1.0折 down to 0.1折.
        StandIns.waitFor(() -> list.getAdapter().getCount() >= 10);
        assertEquals("1.0折", row(list, 0));
        // Selecting row 9, the last row of the first page, triggers loading of the second page.
        list.setSelection(9);
        StandIns.waitFor(() -> list.getAdapter().getCount() == 12);
        // Row 0 is unchanged, so the second page was appended after the first page rather than
        // replacing it.
        assertEquals("1.0折", row(list, 0));
        assertEquals("0.1折", row(list, 9));
        assertEquals("9.0折", row(list, 10));
        assertEquals("9.5折", row(list, 11));
    }
}
