/*
 * Checks that ShopScoreActivity lists the shop's six tasks and shows the score the shown data
 * earns. Both the list and the score fill asynchronously, so each is polled rather than read once.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopScoreActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    @Test
    public void scoresWhatTheShopHasDone() {
        ShopScoreActivity activity = Robolectric.buildActivity(ShopScoreActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        StandIns.waitFor(() -> list.getAdapter().getCount() == 6);
        // everything but the bank card: 100 - 20
        final TextView score = (TextView) activity.findViewById(R.id.mg_text);
        // The score is compared as text, so this waits past any earlier value the label shows
        // before the tasks are counted.
        StandIns.waitFor(() -> "80".equals(score.getText().toString()));
    }
}
