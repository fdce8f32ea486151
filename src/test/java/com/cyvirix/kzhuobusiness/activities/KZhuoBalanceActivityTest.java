/*
 * Checks KZhuoBalanceActivity in its two modes, account funds and meal allowance, each opened
 * through the intent built by gotoKZhuoBalanceActivity. For account funds, a member-card payment
 * made through ReserveApi must raise the balance and add a row at the top of the flow list. For
 * the meal allowance, recharging starts ChargeDialog for a result, and that result makes the
 * screen load again. The server is kept in a field so the test can read the SMS code the payment
 * needs.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.api.ReserveApi;
import com.cyvirix.kzhuobusiness.fragment.ChargeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.ShopServer;

/** Account funds and meal allowance with their flows; recharge opens ChargeDialog. */
@RunWith(RobolectricTestRunner.class)
public class KZhuoBalanceActivityTest {
    /**
     * Kept from setUp so lastSmsCode can supply the verification code for the consume call.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = StandIns.server();
        StandIns.login("13800000001");
    }

    /** Opens the screen as MyNFragment does and waits for the balance. */
    static KZhuoBalanceActivity open(boolean account) {
        Activity opener = Robolectric.buildActivity(Activity.class).get();
        // A bare Activity serves as the launcher, so the intent that gotoKZhuoBalanceActivity
        // starts can be captured and replayed; true opens account funds and false opens the meal
        // allowance.
        KZhuoBalanceActivity.gotoKZhuoBalanceActivity(opener, account);
        Intent intent = shadowOf(opener).getNextStartedActivity();
        KZhuoBalanceActivity a = Robolectric.buildActivity(KZhuoBalanceActivity.class, intent).setup().get();
        StandIns.waitFor(() -> a.findViewById(R.id.tv_balance) != null);
        return a;
    }

    static String balance(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_balance)).getText().toString();
    }

    @Test
    public void accountFundsGrowWithACardPayment() throws Exception {
        KZhuoBalanceActivity a = open(true);
        assertEquals("账户资金", ((TextView) a.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertEquals("￥208.00", balance(a));

        // The amount is given in cents: 1999 adds 19.99, taking 208.00 to 227.99.
        String reserveId = ReserveApi.reserve("C1001", "O1001", "1999", "13900000002").getCode();
        // Consuming needs the reservation id and the SMS code the server last sent to the paying
        // phone.
        assertTrue(ReserveApi.consume("O1001", "C1001", reserveId, server.lastSmsCode("13900000002")).isSuccess());
        // The balance is loaded when the screen opens, so a new screen is opened to see the
        // payment.
        a = open(true);
        assertEquals("￥227.99", balance(a));
        ListView flow = (ListView) a.findViewById(R.id.lv_info_listview);
        assertEquals(3 + 1, flow.getAdapter().getCount()); // and the load-more footer
        View newest = flow.getAdapter().getView(0, null, flow);
        assertEquals("+￥19.99", ((TextView) newest.findViewById(R.id.tv_money)).getText().toString());
        // The newest flow row shows the signed amount and the card-payment label.
        assertEquals("会员卡收款", ((TextView) newest.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void mealAllowanceRechargeOpensChargeDialogAndReloadsOnItsResult() {
        KZhuoBalanceActivity a = open(false);
        assertEquals("我的饭补", ((TextView) a.findViewById(R.id.tv_title_bar_title)).getText().toString());
        assertEquals("￥50.00", balance(a));
        a.findViewById(R.id.tv_login).performClick();
        ShadowActivity.IntentForResult charge = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChargeDialog.class.getName(), charge.intent.getComponent().getClassName());
        // The request code must be KZhuoBalanceActivity.CODE, and ismycount is false because this
        // is the meal allowance screen.
        assertEquals(KZhuoBalanceActivity.CODE, charge.requestCode);
        assertFalse(charge.intent.getBooleanExtra("ismycount", true));

        // Delivering a result for that request makes the screen load again, which the wait
        // observes as a second fragment.
        shadowOf(a).receiveResult(charge.intent, 7777, null);
        StandIns.waitFor(() -> a.getSupportFragmentManager().getFragments().size() == 2);
    }
}
