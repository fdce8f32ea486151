/*
 * Checks that HuiYuanMarketing refuses to send an empty text, then sends a filled one to the
 * shop's members and reports in a toast how many it reached.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuiYuanMarketingTest {

    @Test
    public void sendsTheMessageToTheShopsMembers() {
        StandIns.server();
        StandIns.login("13800000001");
        HuiYuanMarketing activity = Robolectric.buildActivity(HuiYuanMarketing.class).setup().get();
        activity.findViewById(R.id.btn_send).performClick();
        // The empty-field refusal happens without a request, so its toast can be read straight
        // after the click.
        assertEquals("简介不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_profile)).setText("周末会员八折");
        activity.findViewById(R.id.btn_send).performClick();
        // The filled send goes to the server; the success toast arrives later and names the count,
        // 2 for this shop's members.
        StandIns.waitFor(() -> "发送成功，已推送给2位用户".equals(ShadowToast.getTextOfLatestToast()));
    }
}
