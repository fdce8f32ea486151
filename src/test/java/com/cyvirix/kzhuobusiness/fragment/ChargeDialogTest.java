/*
 * Drives ChargeDialog through its two modes, chosen by the ismycount extra: free amount entry and
 * package choice. Each test logs in, opens the screen and waits for the three pay methods loaded
 * from the server, then confirms through a helper that waits for a toast or a non-progress dialog
 * as the outcome. PayTask and WXAPIFactory are told to answer paid only inside a test and reset
 * after each one, so no test inherits another's paid answer. The allowance helper reads the
 * balance straight from the server to show that an unpaid attempt leaves it unchanged.
 */
package com.cyvirix.kzhuobusiness.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.HttpUtils2;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recharge by amount (1 to 1000) or package; the billing stand-ins answer unpaid unless told. */
@RunWith(RobolectricTestRunner.class)
public class ChargeDialogTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    @After
    public void tearDown() {
        // Running in @After means the paid answers are reset even when a test fails halfway.
        PayTask.answerPaidForTest(false);
        WXAPIFactory.answerPaidForTest(false);
    }

    /**
     * open(true) gives the amount field and open(false) the package chooser; the wait makes sure
     * the method list is filled before any click.
     */
    private static ChargeDialog open(boolean amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeDialog.class).putExtra("ismycount", amount);
        ChargeDialog d = Robolectric.buildActivity(ChargeDialog.class, intent).setup().get();
        StandIns.waitFor(() -> d.chargeModes.size() == 3);
        return d;
    }

    private static void confirm(ChargeDialog d) {
        // Both shadows are cleared so that a toast or dialog from an earlier step cannot satisfy
        // the wait.
        ShadowToast.reset();
        ShadowDialog.reset();
        d.findViewById(R.id.charge_confirm).performClick();
        // A ProgressDialog is skipped because one may be showing while payment runs; only the
        // final toast or message dialog counts as the outcome.
        StandIns.waitFor(() -> ShadowToast.getLatestToast() != null
                || ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
    }

    /**
     * Sends a GET to providerFlowing for the current user and returns the balance field as a
     * string, for example 50.00 before any recharge.
     */
    private static String allowance() throws Exception {
        return HttpUtils2.getJSONObjFromUrlByGet(AppConfig.API_BASE_URL + "providerFlowing?userId=" + UserPrefs.getUserId(), true, "UTF-8")
                .getString("balance");
    }

    @Test
    public void amountOutsideOneToThousandIsRefusedAndAnUnpaidRechargeChangesNothing() throws Exception {
        ChargeDialog d = open(true);
        // the server's three pay methods are drawn as rows to choose from
        ListView modes = (ListView) d.findViewById(R.id.charge_gridView);
        StandIns.waitFor(() -> modes.getChildCount() == 3);
        EditText amount = (EditText) d.findViewById(R.id.charge_amount_etvnew);
        Button ok = (Button) d.findViewById(R.id.charge_confirm);
        // 0.99 lies just under the lower bound and 1000.01 just over the upper one; both are
        // refused with an error on the field, not a toast.
        String[][] refused = {{"0.99", "充值金额不得少于1元"}, {"1000.01", "单笔充值金额不得大于1000元"}};
        for (String[] r : refused) {
            amount.setText(r[0]);
            ok.performClick();
            assertEquals(r[1], amount.getError().toString());
        }
        // 1000 itself passes, so the upper bound is inclusive.
        amount.setText("1000");
        confirm(d);
        // Alipay, the first method, answers cancelled: the allowance stays as it was
        assertEquals("充值取消", ShadowToast.getTextOfLatestToast());
        assertEquals("50.00", allowance());
    }

    @Test
    public void packageIsPaidThroughTheChosenMethod() {
        ChargeDialog d = open(false);
        // The choose layout opens a dialog of packages; picking row 1 puts its name into
        // charge_amount_etv.
        d.findViewById(R.id.choselayout).performClick();
        ListView packages = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        shadowOf(packages).performItemClick(1);
        assertEquals("充100元送15元", ((TextView) d.findViewById(R.id.charge_amount_etv)).getText().toString());

        // UnionPay: its plugin is not installed, the app offers to install it
        ListView modes = (ListView) d.findViewById(R.id.charge_gridView);
        shadowOf(modes).performItemClick(1);
        // confirm returns on the AlertDialog here, since it is not a ProgressDialog.
        confirm(d);
        assertEquals("完成购买需要安装银联支付控件，是否安装？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // WeChat: not installed
        shadowOf(modes).performItemClick(2);
        // This time the outcome is a toast, so confirm returns on its toast branch.
        confirm(d);
        assertEquals("您当微信版本不支持微信支付", ShadowToast.getTextOfLatestToast());

        // WeChat answering paid (a test's own call): its answer comes to the app's entry screen, which hands it on
        WXAPIFactory.answerPaidForTest(true);
        // confirm is not used: the paid answer comes back through a started activity, so the test
        // waits for that intent instead.
        d.findViewById(R.id.charge_confirm).performClick();
        StandIns.waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        // Dialogs are cleared so the wait below only sees the success dialog raised after the
        // entry activity has run.
        ShadowDialog.reset();
        // The entry activity must finish right after passing the result on.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(d).getNextStartedActivity()).setup().get().isFinishing());
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("充值成功！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_algmsg)).getText().toString());

        // Alipay answering paid (a test's own call): success dialog, then result 7777 to the balance screen
        PayTask.answerPaidForTest(true);
        shadowOf(modes).performItemClick(0);
        confirm(d);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("充值成功！", ((TextView) done.findViewById(R.id.tv_algmsg)).getText().toString());
        // Confirming the success dialog sets result 7777 and finishes the screen.
        done.findViewById(R.id.ll_sure).performClick();
        assertEquals(7777, shadowOf(d).getResultCode());
        assertTrue(d.isFinishing());
    }
}
