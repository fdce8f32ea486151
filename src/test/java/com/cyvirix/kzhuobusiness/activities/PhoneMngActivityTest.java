/*
 * Loads the shop's contact phones from the server and shows them in one text block. It then edits
 * them through the confirm button and reloads. Each call to shown builds a new activity, so the
 * second read comes from the server and not from the screen's own state.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneMngActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    private static TextView shown() {
        final PhoneMngActivity activity = Robolectric.buildActivity(PhoneMngActivity.class).setup().get();
        // The detail view appears only once the load has finished, so the wait is on the view
        // existing at all.
        StandIns.waitFor(() -> activity.findViewById(R.id.phone_detail) != null);
        return (TextView) activity.findViewById(R.id.phone_detail);
    }

    @Test
    public void showsThePhonesAndSavesNewOnes() {
        TextView detail = shown();
        // Each filled field is followed by a blank line: contact, mobile, then landline as area
        // code and number.
        assertEquals("\n联  系  人:前台\n\n手  机  号:13800000011\n\n固定电话:010-67000001\n\n", detail.getText().toString());
        final PhoneMngActivity activity = (PhoneMngActivity) detail.getContext();
        activity.findViewById(R.id.modify_phone).performClick();
        StandIns.waitFor(() -> activity.findViewById(R.id.et_contact) != null);

        ((EditText) activity.findViewById(R.id.et_contact)).setText("王经理");
        activity.findViewById(R.id.btn_phone_confirm).performClick();
        // A contact alone is refused as incomplete, and nothing is sent.
        assertEquals("输入信息不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.et_areacode)).setText("010");
        ((EditText) activity.findViewById(R.id.et_guding)).setText("88886666");
        ((EditText) activity.findViewById(R.id.et_fenji)).setText("8");
        // This save succeeds with no mobile number entered.
        activity.findViewById(R.id.btn_phone_confirm).performClick();
        StandIns.waitFor(() -> activity.isFinishing());
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // With no mobile there is no mobile line. The landline joins area code, number and
        // extension with hyphens: 010, 88886666 and 8 become 010-88886666-8.
        assertEquals("\n联  系  人:王经理\n\n固定电话:010-88886666-8\n\n", shown().getText().toString());
    }
}
