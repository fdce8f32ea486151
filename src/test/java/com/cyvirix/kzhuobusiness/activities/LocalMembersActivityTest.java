/*
 * Checks that LocalMembersActivity lists the shop's members, newest first, with each member's
 * spending and join time. It waits for the asynchronous load to set the list adapter, then renders
 * the second row.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalMembersActivityTest {

    @Test
    public void listsTheShopsMembersNewestFirst() {
        StandIns.server();
        StandIns.login("13800000001");
        LocalMembersActivity activity = Robolectric.buildActivity(LocalMembersActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_comment);
        StandIns.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Because the newest member comes first, the older member 小明 is at position 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("小明", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("￥120.00", ((TextView) row.findViewById(R.id.tv_jin_e)).getText().toString());
        // The time is shown as yyyy-MM-dd HH:mm:ss.
        assertEquals("2016-01-10 12:00:00", ((TextView) row.findViewById(R.id.tv_time_bendian)).getText().toString());
    }
}
