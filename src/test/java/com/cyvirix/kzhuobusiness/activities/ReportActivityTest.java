/*
 * Sends a report from the report screen. Empty content is refused, and a successful send closes
 * the screen with an OK result for the caller.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Test
    public void aReportIsSentAndClosesTheScreen() {
        StandIns.server();
        StandIns.login("13800000001");
        // The three ids passed to getLanuchIntent are the ones the server knows for this report.
        final ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, ReportActivity.getLanuchIntent(
                RuntimeEnvironment.getApplication(), "20002", "801", "1")).setup().get();
        activity.findViewById(R.id.report_done).performClick();
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.report_input)).setText("发布广告");
        // The counter shows the length over a limit of 140; the four characters entered give
        // "4/140".
        assertEquals("4/140", ((TextView) activity.findViewById(R.id.report_inputLength)).getText().toString());
        activity.findViewById(R.id.report_done).performClick();
        StandIns.waitFor(() -> activity.isFinishing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // RESULT_OK is what tells the screen that opened it the report went through.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
