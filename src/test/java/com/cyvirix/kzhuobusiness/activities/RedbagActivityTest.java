/*
 * Checks that the red-packet amount screen takes only whole yuan. A decimal is refused on the
 * screen itself, and a whole number is saved through the server.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The other version of the red-packet amount, whole yuan only. */
@RunWith(RobolectricTestRunner.class)
public class RedbagActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    @Test
    public void wholeAmountIsSetAndADecimalRefused() {
        RedbagActivity a = Robolectric.buildActivity(RedbagActivity.class).setup().get();
        EditText amount = (EditText) a.findViewById(R.id.et_redbag);
        // "1.5" is refused before any request, and the screen stays open.
        amount.setText("1.5");
        a.findViewById(R.id.btn_modify_redbag).performClick();
        assertEquals("请输入正确红包金额", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        amount.setText("8");
        a.findViewById(R.id.btn_modify_redbag).performClick();
        // The whole amount is saved asynchronously, so the test waits for the success toast before
        // checking that the screen closed.
        StandIns.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
    }
}
