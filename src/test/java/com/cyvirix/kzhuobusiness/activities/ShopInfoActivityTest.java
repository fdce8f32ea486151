/*
 * Checks that ShopInfoActivity builds its labels from the shop extras in its launch intent and
 * that its shop-info button hands over to WebActivity. The activity is taken through Robolectric's
 * full lifecycle with setup(), so the views are read only after creation and resume have run.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
    }

    @Test
    public void showsTheShopAndOpensItsWebPage() {
        // The intent carries every extra the screen may read, but only the name and number labels
        // are asserted, each with the screen's own label prefix in front of the value.
        Intent intent = new Intent().putExtra("shopNo", "P01").putExtra("shopName", "老张火锅")
                .putExtra("shopOwner", "张明").putExtra("shopOwnerPhone", "01067000001").putExtra("shopAddress", "东城区");
        ShopInfoActivity activity = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();
        assertEquals("店铺名称: 老张火锅", ((TextView) activity.findViewById(R.id.tv_providerName)).getText().toString());
        assertEquals("店铺编号: P01", ((TextView) activity.findViewById(R.id.tv_providerNo)).getText().toString());

        activity.findViewById(R.id.btn_shopInfo).performClick();
        // One click both starts WebActivity with webType 1 and finishes this screen, so the next
        // started intent and isFinishing are checked together after it.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(1, web.getIntExtra("webType", 0));
        assertTrue(activity.isFinishing());
    }
}
