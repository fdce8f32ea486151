/*
 * Checks that GongXianPaiMingActivity loads the logged-in shop's members and ranks them by what
 * they spent. The activity fills its list asynchronously, so the test waits for the ListView's
 * adapter before reading any rows. With the server's data for account 13800000001, 小明 comes first
 * and 小红 second.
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
public class GongXianPaiMingActivityTest {

    @Test
    public void ranksTheMembersByWhatTheySpent() {
        StandIns.server();
        StandIns.login("13800000001");
        GongXianPaiMingActivity activity = Robolectric.buildActivity(GongXianPaiMingActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_comment);
        // The adapter appears only after the load finishes, so any row read before this wait would
        // hit a null adapter.
        StandIns.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // Ranks are shown 1-based: position 0 carries the text "1".
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_ranking)).getText().toString());
        assertEquals("小明", ((TextView) first.findViewById(R.id.tv_username)).getText().toString());
        // The spent amount is rendered with two decimals and no currency sign, unlike the other
        // member screens.
        assertEquals("120.00", ((TextView) first.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("小红", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_username))
                .getText().toString());
    }
}
