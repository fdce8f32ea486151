/*
 * Walks the reconciliation screens in order. BalanceOfAccountActivity shows four rows, its history
 * button starts BaOfAcSeeHistoryActivity, and a history row starts
 * BaOfAcSeeHistoryDetailsActivity. Each screen is built from the intent that Robolectric recorded
 * for the one before it, so the chain runs without a real activity stack.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The other version of the reconciliation mock-up, its history and one history's details. */
@RunWith(RobolectricTestRunner.class)
public class BalanceOfAccountActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
    }

    @Test
    public void historyAndItsDetailsOpenFromTheReconciliation() {
        BalanceOfAccountActivity a = Robolectric.buildActivity(BalanceOfAccountActivity.class).setup().get();
        // The four rows are counted right after setup with no waiting, so this list is filled
        // synchronously.
        assertEquals(4, ((ListView) a.findViewById(R.id.lv_duizhang)).getAdapter().getCount());
        a.findViewById(R.id.btn_see_history).performClick();
        Intent history = shadowOf(a).getNextStartedActivity();
        BaOfAcSeeHistoryActivity h = Robolectric.buildActivity(BaOfAcSeeHistoryActivity.class, history).setup().get();
        ListView list = (ListView) h.findViewById(R.id.lv_see_history);
        // Clicking position 1 passes that position on as the string extra "item", which is checked
        // below as "1".
        shadowOf(list).performItemClick(1);
        Intent details = shadowOf(h).getNextStartedActivity();
        assertEquals("1", details.getStringExtra("item"));
        BaOfAcSeeHistoryDetailsActivity d = Robolectric.buildActivity(BaOfAcSeeHistoryDetailsActivity.class, details).setup().get();
        // The details screen is checked only for its title bar text.
        assertEquals("历史详情", ((TextView) d.findViewById(R.id.tv_title_bar_title)).getText().toString());
    }
}
