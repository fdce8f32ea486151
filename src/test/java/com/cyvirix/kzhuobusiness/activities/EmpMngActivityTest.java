/*
 * Drives the cashier management screens end to end through Robolectric against the server started
 * by StandIns.server(), logged in as one account. The names helper builds EmpMngActivity, waits
 * for its loading dialog to close and reads each row's name. The second helper reuses it, clicks
 * the second row and turns the recorded intent into an EmpDetailActivity. The single test adds a
 * cashier, freezes it, renames it and deletes it. The steps must run in this order because each
 * one checks the server state the previous one left behind.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmpMngActivityTest {

    /** Opens the cashier list, waits for it and returns the names listed. */
    private static String names(EmpMngActivity[] out) {
        // setup() takes the activity through create, start and resume, so its list request is
        // already running when the latest dialog is read.
        final EmpMngActivity activity = Robolectric.buildActivity(EmpMngActivity.class).setup().get();
        // The activity goes back through out[0] because the return value carries the names;
        // callers need the activity to click its buttons and read the intents it started.
        out[0] = activity;
        // The latest dialog right after setup is taken as the list's loading dialog; its closing
        // is how the helper knows the list has arrived.
        final Dialog loading = ShadowDialog.getLatestDialog();
        StandIns.waitFor(() -> !loading.isShowing());
        ListView list = (ListView) activity.findViewById(R.id.list_emp);
        StringBuilder names = new StringBuilder();
        // The adapter is checked for null on every pass, so a list that never got one yields an
        // empty string rather than an exception.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is built with getView and no recycled view, so it reflects the adapter's
            // current data rather than what happened to be drawn.
            names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_empName)).getText())
                    .append(' ');
        }
        // trim drops the trailing space, so two cashiers read as "小赵 小李" with a single separator.
        return names.toString().trim();
    }

    /** Opens the detail screen of the list's second cashier. */
    private static EmpDetailActivity second() {
        // A fresh list activity is built on every call, so the detail screen reflects the server
        // state after the previous steps.
        EmpMngActivity[] list = new EmpMngActivity[1];
        names(list);
        ((ListView) list[0].findViewById(R.id.list_emp)).performItemClick(null, 1, 1);
        // Position 1 is the second row; Robolectric only records the started intent, so it is
        // replayed here into a real EmpDetailActivity.
        Intent detail = shadowOf(list[0]).getNextStartedActivity();
        return Robolectric.buildActivity(EmpDetailActivity.class, detail).setup().get();
    }

    private static void waitForToast(String text) {
        // Polls until the newest toast equals the text, for results that come back from a
        // background request.
        StandIns.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCashierIsAddedFrozenRenamedAndDeleted() {
        StandIns.server();
        StandIns.login("13800000001");
        EmpMngActivity[] list = new EmpMngActivity[1];
        // Before any change the account has exactly one cashier.
        assertEquals("小赵", names(list));
        list[0].findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(list[0]).getNextStartedActivity();
        final EmpAddActivity form = Robolectric.buildActivity(EmpAddActivity.class, add).setup().get();
        // Submitting with an empty phone field is refused with a toast.
        form.findViewById(R.id.emp_btn_add_rectangle).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.emp_add_tel_no)).setText("1390000");
        form.findViewById(R.id.emp_btn_add_rectangle).performClick();
        // The seven-digit 1390000 is refused as malformed; the next attempt uses eleven digits.
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.emp_add_tel_no)).setText("13900000055");
        ((EditText) form.findViewById(R.id.emp_add_remark)).setText("小李");
        form.findViewById(R.id.emp_btn_add_rectangle).performClick();
        // A valid form starts EmpSuccessActivity, whose intent carries the new number shown in
        // init_tel.
        Intent confirm = shadowOf(form).getNextStartedActivity();
        final EmpSuccessActivity success = Robolectric.buildActivity(EmpSuccessActivity.class, confirm).setup().get();
        assertEquals("13900000055", ((TextView) success.findViewById(R.id.init_tel)).getText().toString());
        success.findViewById(R.id.emp_btn_add_close).performClick();
        // Closing the success screen must finish both it and the form before the list is read
        // again, so the wait covers both activities.
        StandIns.waitFor(() -> success.isFinishing() && form.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The new cashier is listed after the first, with the remark 小李 as its name.
        assertEquals("小赵 小李", names(list));

        EmpDetailActivity detail = second();
        assertEquals("该账户正常", ((TextView) detail.findViewById(R.id.inner_tv)).getText().toString());
        View lock = detail.findViewById(R.id.customSwitch);
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The up event lands at x 10000, far right of the down at x 0; this toggles the switch to
        // frozen, which the server confirms with the 已冻结 toast.
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 0, 0));
        waitForToast("已冻结");

        // The detail screen is reopened so the frozen status is read from a fresh fetch, not from
        // the screen that made the change.
        detail = second();
        assertEquals("该账户已冻结", ((TextView) detail.findViewById(R.id.inner_tv)).getText().toString());
        // the switch, on, shows the on-background beside its knob
        Bitmap drawn = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The test's NATIVE graphics mode is what lets the canvas hold real pixels for the
        // comparison below.
        detail.findViewById(R.id.customSwitch).draw(new Canvas(drawn));
        // Pixel (2, 2) of the drawn switch must equal the same pixel of the show_on drawable.
        assertEquals(BitmapFactory.decodeResource(detail.getResources(), R.drawable.show_on).getPixel(2, 2),
                drawn.getPixel(2, 2));
        ((EditText) detail.findViewById(R.id.emp_info_name_modify)).setText("李四");
        detail.findViewById(R.id.btn_changeName).performClick();
        waitForToast("修改成功");
        // A successful rename finishes the detail screen by itself.
        assertTrue(detail.isFinishing());
        assertEquals("小赵 李四", names(list));

        // Two detail screens open on the same cashier; the first stays open after the second
        // deletes it, for the check at the end.
        EmpDetailActivity stale = second();
        detail = second();
        detail.findViewById(R.id.emp_info_del).performClick();
        // Deleting asks for confirmation in a dialog whose ll_sure view confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sure).performClick();
        // The detail screen finishes at once, before the success toast, which is awaited
        // afterwards.
        assertTrue(detail.isFinishing());
        waitForToast("删除已成功");
        assertEquals("小赵", names(list));

        // a screen still open on the deleted cashier shows the server's refusal, not success
        lock = stale.findViewById(R.id.customSwitch);
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Down and up both land at x 0 this time, yet the request still reaches the server, which
        // answers that the cashier no longer exists.
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitForToast("员工不存在");
    }
}
