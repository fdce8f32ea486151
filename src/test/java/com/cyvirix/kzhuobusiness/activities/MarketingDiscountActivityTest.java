/*
 * Drives the discount screen against the server set up before each test. A valid discount must be
 * accepted, stored in rate units and listed first in the history. Malformed entries must be
 * refused and leave the stored value alone. Each attempt builds a fresh activity through submit,
 * so no input or state carries over from the previous try.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shop's discount is set, stored and heads its history. */
@RunWith(RobolectricTestRunner.class)
public class MarketingDiscountActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    private static MarketingDiscountActivity submit(String discount) {
        MarketingDiscountActivity a = Robolectric.buildActivity(MarketingDiscountActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_discounts)).setText(discount);
        // Clearing old toasts means the wait below can end only on the toast from this click, not
        // on one left by an earlier attempt.
        ShadowToast.reset();
        a.findViewById(R.id.btn_modify_discount).performClick();
        StandIns.waitFor(() -> ShadowToast.getLatestToast() != null);
        return a;
    }

    @Test
    public void discountIsStoredInRateUnits() throws Exception {
        MarketingDiscountActivity a = submit("8.2");
        assertEquals("折扣修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // On success the screen also sets a local "discount" preference to "yes".
        assertEquals("yes", UserPrefs.getString(a, "discount"));
        // 8.2 is 820000, not one unit less from the floating multiply
        assertEquals("820000", ShopApi.getMarketing("C1001", "P01").getInfo().getDiscount());
        // The newest history entry carries the same rate-unit value as its key: 8.2 becomes
        // 820000.
        assertEquals("820000", ShopApi.getHistoryDiscounts("C1001", "P01", "1").getList().get(0).getKey());

        // The refused shapes are two digits with no point, two digits after the point, and a
        // second point.
        for (String wrong : new String[] {"85", "8.25", "0.5.1"}) {
            a = submit(wrong);
            assertEquals("请输入正确折扣", ShadowToast.getTextOfLatestToast());
            assertTrue(!a.isFinishing());
        }
        // The value is still 820000, so none of the refused submits reached the server.
        assertEquals("820000", ShopApi.getMarketing("C1001", "P01").getInfo().getDiscount());
    }
}
