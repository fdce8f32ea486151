/*
 * Checks that the shop profile editor loads the saved text and rejects an empty one. It also
 * checks that a confirmed edit is what a fresh ShopProfileActivity loads next. The helper loaded
 * waits for the field to fill before comparing it, and the test runs logged in as the admin set up
 * in setUp.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopProfileActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    /**
     * Waits until the field holds any text, since the profile arrives after setup() returns; a
     * profile stored empty would leave this wait unsatisfied.
     */
    private static EditText loaded(final ShopProfileActivity activity, String expected) {
        final EditText profile = (EditText) activity.findViewById(R.id.et_profile);
        StandIns.waitFor(() -> profile.length() > 0);
        assertEquals(expected, profile.getText().toString());
        return profile;
    }

    @Test
    public void theSavedProfileIsWhatTheNextVisitLoads() {
        final ShopProfileActivity activity = Robolectric.buildActivity(ShopProfileActivity.class).setup().get();
        EditText profile = loaded(activity, "正宗重庆火锅，二十年老店。");

        // An empty profile is refused with a toast and the screen stays open.
        profile.setText("");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("简介不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        profile.setText("新店开张，欢迎光临");
        activity.findViewById(R.id.btn_confirm).performClick();
        // On success the screen both toasts and finishes; waiting on isFinishing first means the
        // toast is read after the save has completed.
        StandIns.waitFor(() -> activity.isFinishing());
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // A second, newly built activity shows that the edit reached the server, not just the
        // field on the first screen.
        loaded(Robolectric.buildActivity(ShopProfileActivity.class).setup().get(), "新店开张，欢迎光临");
    }
}
