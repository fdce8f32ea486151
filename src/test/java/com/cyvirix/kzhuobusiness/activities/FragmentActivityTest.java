/*
 * Tests FragmentActivity, which picks its tab from the fragment extra: none for pending receipts
 * in Tab1Fragment, 1 for today's income and 2 for the discount. For the discount tab, canModify
 * decides whether it can be changed. setUp starts StandIns.server() and logs in before every test,
 * and open builds the activity from an explicit intent. The receipts tests drive the list
 * adapter's rows directly and then check the server through ShopApi. The discount test adds a
 * timed discount through ShopApi and withdraws it through the UI.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.api.ReserveApi;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.fragment.Tab1Fragment;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** FragmentActivity with its three tabs: pending receipts, today's income, the discount. */
@RunWith(RobolectricTestRunner.class)
public class FragmentActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    private static FragmentActivity open(String fragment, String canModify) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
        // Without a fragment name no extras are added, so canModify is only ever sent together
        // with a tab.
        if (fragment != null)
            intent.putExtra("fragment", fragment).putExtra("canModify", canModify);
        // The explicit intent lets the extras reach the activity through getIntent when it is
        // created.
        return Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
    }

    private static String text(FragmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pendingReceiptsConfirmACodeAndOpenTheCardPayment() throws Exception {
        // A member-card payment of 1250 is reserved before the screen opens, so the list holds
        // four rows instead of the three seen in the next test.
        assertTrue(ReserveApi.reserve("C1001", "O1001", "1250", "13900000001").isPaid());
        UserPrefs.putInt(RuntimeEnvironment.getApplication(), "shouKuan", 0);
        FragmentActivity a = open(null, null);
        assertEquals("待收款项", text(a, R.id.tv_title));
        Tab1Fragment tab = (Tab1Fragment) a.getSupportFragmentManager().findFragmentById(R.id.ll_container);
        // The adapter fills once its request returns; four rows here are the server's three plus
        // the reserved payment.
        StandIns.waitFor(() -> tab.waitListAdapter.getCount() == 4);
        // A detached FrameLayout serves as the parent for getView, so rows can be inflated outside
        // any list.
        FrameLayout parent = new FrameLayout(a);

        // the newest row: the member-card payment just reserved opens CashActivity with its amount in yuan
        tab.waitListAdapter.getView(0, null, parent).findViewById(R.id.tv_confirm).performClick();
        Intent cash = shadowOf(a).getNextStartedActivity();
        assertEquals(CashActivity.class.getName(), cash.getComponent().getClassName());
        // The reserved 1250 is handed over as 12.5, the amount divided by 100.
        assertEquals("12.5", cash.getStringExtra("payNum"));
        // a row reused from a done order's takes the collect label
        View reused = tab.waitListAdapter.getView(0, tab.waitListAdapter.getView(3, null, parent), parent);
        // Row 3's view is passed as the recycled view, so binding row 0 into it must reset the
        // label rather than keep row 3's.
        assertEquals("收款", ((TextView) reused.findViewById(R.id.tv_confirm)).getText().toString());

        // the pending consumption code: the code must be typed again, then it is confirmed on the server
        View row = tab.waitListAdapter.getView(1, null, parent);
        assertEquals("收款", ((TextView) row.findViewById(R.id.tv_confirm)).getText().toString());
        // Row 0 is bound after row 1 but before the click; the confirm must still act on the
        // clicked row's own view.
        View boundLast = tab.waitListAdapter.getView(0, null, parent);
        row.findViewById(R.id.tv_confirm).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText code = (EditText) dialog.findViewById(R.id.vertify_code);
        code.setText("880002");
        dialog.findViewById(R.id.code_confirm).performClick();
        // A code that differs from the row's deal number is refused with a toast, and the same
        // dialog accepts a second attempt.
        assertEquals("消费码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
        code.setText("880001");
        dialog.findViewById(R.id.code_confirm).performClick();
        // the confirmed row is greyed out, not the row bound after it
        assertFalse(row.findViewById(R.id.tv_confirm).isClickable());
        assertTrue(boundLast.findViewById(R.id.tv_confirm).isClickable());
        // The server's confirmation arrives later as a toast, after the row has already been
        // greyed out.
        StandIns.waitFor(() -> "消费码确认成功".equals(ShadowToast.getTextOfLatestToast()));
        // Verifying 880001 again returns 001, not the 000 a first verification gets, which shows
        // the UI's confirmation reached the server.
        assertEquals("001", ShopApi.verifyConsumption(a, "C1001", "880001", "P01").getCode());

        a.findViewById(R.id.btn_account).performClick();
        assertEquals(AccountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCodeTheServerRefusesCanBeConfirmedAgain() throws Exception {
        UserPrefs.putInt(RuntimeEnvironment.getApplication(), "shouKuan", 0);
        FragmentActivity a = open(null, null);
        Tab1Fragment tab = (Tab1Fragment) a.getSupportFragmentManager().findFragmentById(R.id.ll_container);
        // Without the reserved payment the list holds three rows.
        StandIns.waitFor(() -> tab.waitListAdapter.getCount() == 3);
        FrameLayout parent = new FrameLayout(a);
        int pending = 0;
        // The row is found by its deal number, so the test does not depend on row order.
        while (!"880001".equals(tab.waitListAdapter.getRecord(pending).getDealNo()))
            pending++;
        // collected on another device meanwhile
        assertEquals("000", ShopApi.verifyConsumption(a, "C1001", "880001", "P01").getCode());
        // The row still offers the code because the list was loaded before the code was used
        // elsewhere.
        tab.waitListAdapter.getView(pending, null, parent).findViewById(R.id.tv_confirm).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.vertify_code)).setText("880001");
        dialog.findViewById(R.id.code_confirm).performClick();
        final int row = pending;
        // After the server refuses, the row goes back to the 收款 label so the code can be confirmed
        // again; each poll rebuilds the row to read its current state.
        StandIns.waitFor(() -> "收款".equals(((TextView) tab.waitListAdapter.getView(row, null, parent)
                .findViewById(R.id.tv_confirm)).getText().toString()));
    }

    @Test
    public void todaysIncomeShowsTheSettledSumAndOpensItsPage() {
        // Extra 1 selects the income tab.
        FragmentActivity a = open("1", null);
        assertEquals("店铺收益", text(a, R.id.tv_title));
        // The sum is read once it starts with ￥, the sign the formatted amount carries.
        StandIns.waitFor(() -> text(a, R.id.tv_today_jiesuan_detail).startsWith("￥"));
        // A settled sum of zero is shown with two decimals.
        assertEquals("￥0.00", text(a, R.id.tv_today_jiesuan_detail));
        a.findViewById(R.id.rl_jiesuan).performClick();
        // The settled-income row opens a web page with webType 3.
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra("webType", 0));
    }

    @Test
    public void discountTabShowsTheRateAndWithdrawsATimedDiscount() throws Exception {
        // The discount is dated tomorrow, from 000000 to 235959, so it is still pending when the
        // tab loads; 86400000 is one day in milliseconds.
        String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        // The rate 900000 given here appears on the tab as 9.0折.
        assertEquals("000", ShopApi.addDiscount("C1001", "P01", "900000", "2", day + "000000", day + "235959", "800000", null).getCode());
        // canModify yes lets the modify and history buttons show.
        FragmentActivity a = open("2", "yes");
        assertEquals("消费折扣", text(a, R.id.tv_title));
        // Both the rate and the tip must have loaded; the tip ends in 点击撤销 while a discount is
        // pending.
        StandIns.waitFor(() -> text(a, R.id.discount_detail).equals("9.0折") && text(a, R.id.tv_discount_tip).endsWith("点击撤销"));
        // a pending timed discount blocks a new one
        a.findViewById(R.id.btn_modify_discount).performClick();
        assertEquals("您有折扣修改正在审核中...请撤消后设置", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_discount_tip).performClick();
        // Withdrawal asks for confirmation, and the positive button sends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.waitFor(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
        // After withdrawal the server's discount list is null rather than empty.
        assertEquals(null, ShopApi.getShopDiscount("C1001", "P01").getList());
        // With nothing pending, the modify button now opens MarketingDiscountActivity instead of
        // refusing.
        a.findViewById(R.id.btn_modify_discount).performClick();
        assertEquals(MarketingDiscountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.history_modify).performClick();
        assertEquals(DiscountHistoryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // without the right to modify, the modify and history buttons are hidden
        assertTrue(open("2", "no").findViewById(R.id.history_modify).getVisibility() != View.VISIBLE);
    }
}
