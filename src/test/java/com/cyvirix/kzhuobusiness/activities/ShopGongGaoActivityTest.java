/*
 * Publishes and takes down the shop notice through the notice screen. Every open helper call
 * builds a new activity, so the notice it returns comes from the server. Results arrive as alert
 * dialog messages, and local checks cover the 200-character limit and the empty-notice cases.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopGongGaoActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    /** Opens the notice screen and waits until its notice has loaded. */
    private static EditText open() {
        ShopGongGaoActivity activity = Robolectric.buildActivity(ShopGongGaoActivity.class).setup().get();
        // The loading dialog is the latest one right after setup; once it is dismissed, the notice
        // text is in the field.
        final Dialog loading = ShadowDialog.getLatestDialog();
        StandIns.waitFor(() -> !loading.isShowing());
        return (EditText) activity.findViewById(R.id.et_profile);
    }

    private static void click(EditText notice, int button, final String answer) {
        ((android.app.Activity) notice.getContext()).findViewById(button).performClick();
        // The wait ends only when the latest dialog is an alert whose trimmed message equals the
        // expected answer.
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && answer.equals(
                String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()).trim()));
    }

    @Test
    public void aPublishedNoticeShowsUntilItIsTakenDown() {
        EditText notice = open();
        assertEquals("本周末全场九折。", notice.getText().toString());
        notice.setText("周一店休");
        click(notice, R.id.btn_on, "发布成功");
        // Reopening shows the published notice coming back from the server.
        notice = open();
        assertEquals("周一店休", notice.getText().toString());
        click(notice, R.id.btn_ok, "下线成功");
        // Taking the notice down empties the field at once, and a fresh open confirms the server
        // has no notice.
        assertEquals("", notice.getText().toString());
        assertEquals("", open().getText().toString());
    }

    @Test
    public void theNoticeIsAtMost200CharactersAndNotEmpty() {
        EditText notice = open();
        TextView counter = (TextView) ((android.app.Activity) notice.getContext()).findViewById(R.id.tv_limit_text);
        StringBuilder text = new StringBuilder();
        // 250 characters go in, but the field keeps 200 and the counter reads "200/200".
        for (int i = 0; i < 250; i++) {
            text.append('字');
        }
        notice.setText(text);
        assertEquals(200, notice.length());
        assertEquals("200/200", counter.getText().toString());

        notice.setText("");
        ((android.app.Activity) notice.getContext()).findViewById(R.id.btn_on).performClick();
        // Publishing an empty notice and taking down an empty one each get their own refusal
        // toast, with no request sent.
        assertEquals("简介不能为空", ShadowToast.getTextOfLatestToast());
        ((android.app.Activity) notice.getContext()).findViewById(R.id.btn_ok).performClick();
        assertEquals("简介已经为空", ShadowToast.getTextOfLatestToast());
    }
}
