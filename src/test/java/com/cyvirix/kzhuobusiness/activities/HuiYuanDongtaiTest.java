/*
 * Checks that HuiYuanDongtai lists the payments made by the shop's members, newest first. It logs
 * in, waits for the asynchronous load to set the list adapter, then renders row 0 and reads its
 * name, amount and merchant labels.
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
public class HuiYuanDongtaiTest {

    @Test
    public void listsTheMembersPaymentsNewestFirst() {
        StandIns.server();
        StandIns.login("13800000001");
        HuiYuanDongtai activity = Robolectric.buildActivity(HuiYuanDongtai.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_comment);
        // The list is empty until the request returns, so the adapter is awaited rather than read
        // right after setup.
        StandIns.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("小红", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The amount and merchant labels carry their Chinese prefixes and the full-width yen sign,
        // so the whole rendered text is compared.
        assertEquals("消费金额：￥88.00", ((TextView) row.findViewById(R.id.tv_jin_e)).getText().toString());
        assertEquals("消费商户：老张火锅", ((TextView) row.findViewById(R.id.tv_shanghui)).getText().toString());
    }
}
