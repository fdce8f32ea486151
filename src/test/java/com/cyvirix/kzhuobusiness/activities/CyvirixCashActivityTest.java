/*
 * Runs a member-card payment end to end. CyvirixCashActivity takes the member's phone and the
 * amount from an on-screen keypad and reserves the payment, then CashActivity takes the SMS code
 * the ShopServer sent and consumes it. The server from setup is kept so tests can read the last
 * code sent to MEMBER. reserve and typeCode each build a fresh activity, reset the toast and
 * dialog shadows, and wait for the asynchronous outcome. Today's income is read before and after a
 * payment to check that the payment was booked.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/** Member-card payment: phone and amount, reserve, the SMS code, consume, resend. */
@RunWith(RobolectricTestRunner.class)
public class CyvirixCashActivityTest {
    /**
     * Typed just before the amount on the same keypad; moneyNum then shows only the amount, so the
     * screen splits the leading digits off as the phone.
     */
    private static final String MEMBER = "13900000001";
    private ShopServer server;

    @Before
    public void setUp() {
        server = StandIns.server();
        StandIns.login("13800000001");
    }

    /**
     * Presses one keypad button per character by looking up the view id named prefix plus that
     * character, with '.' mapped to "point". For example, "2.1" with money_key_num_ clicks
     * money_key_num_2, money_key_num_point and then money_key_num_1.
     */
    private static void keys(Activity a, String prefix, String text) {
        for (char c : text.toCharArray()) {
            String name = c == '.' ? prefix + "point" : prefix + c;
            a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName())).performClick();
        }
    }

    /** Types the phone and amount and presses OK; returns the CashActivity intent, or null after a toast. */
    private static Intent reserve(String amount) {
        CyvirixCashActivity cash = Robolectric.buildActivity(CyvirixCashActivity.class).setup().get();
        keys(cash, "money_key_num_", MEMBER + amount);
        assertEquals(amount, cash.moneyNum.getText().toString());
        // Cleared so that a toast from an earlier step cannot end the wait below.
        ShadowToast.reset();
        cash.findViewById(R.id.money_key_num_ok).performClick();
        // Ends on either outcome, a started activity or a toast; after a refusal
        // getNextStartedActivity returns null, which is what reserve then returns.
        StandIns.waitFor(() -> shadowOf(cash).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(cash).getNextStartedActivity();
    }

    private static CashActivity typeCode(Intent intent, String code) {
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, intent).setup().get();
        keys(cash, "key_num_", code);
        ShadowToast.reset();
        // Both shadows are cleared so that only this press's outcome counts.
        ShadowDialog.reset();
        cash.findViewById(R.id.key_num_ok).performClick();
        // A ProgressDialog shows while the request runs, so it is excluded; the wait ends on an
        // error toast or on the result dialog.
        StandIns.waitFor(() -> ShadowToast.getLatestToast() != null
                || ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return cash;
    }

    private static String todayIncome() throws Exception {
        // Today's settled amount for shop C1001, returned as a string in yuan that the test parses
        // as a double.
        return ShopApi.getIncomeSummary("C1001", "1").getSettleAmt();
    }

    @Test
    public void reservedPaymentIsTakenWithTheSmsCode() throws Exception {
        String before = todayIncome();
        Intent pay = reserve("2.1");
        assertEquals(CashActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("2.1", pay.getStringExtra("payNum"));
        // The code is taken from the server's record of the last SMS sent to MEMBER.
        CashActivity cash = typeCode(pay, server.lastSmsCode(MEMBER));
        Dialog done = ShadowDialog.getLatestDialog();
        // The dialog shows the amount as typed with a ￥ sign, for example "2.1" rather than
        // "2.10".
        assertEquals("￥2.1", cash.sendMoneyContent.getText().toString());
        done.findViewById(R.id.ll_sure).performClick();
        // Confirming the dialog stores "yes" under the "cash" key and finishes CashActivity.
        assertEquals("yes", UserPrefs.getString(cash, "cash"));
        assertTrue(cash.isFinishing());
        // the payment is in today's income, in cents sent and yuan shown: 2.10 more
        assertEquals(Double.parseDouble(before) + 2.10, Double.parseDouble(todayIncome()), 0.001);
    }

    @Test
    public void wrongUsedOrReplacedCodesAreRefused() throws Exception {
        Intent pay = reserve("1");
        String first = server.lastSmsCode(MEMBER);
        // Picks a code that cannot equal the one that was sent.
        typeCode(pay, first.equals("1111") ? "2222" : "1111");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // resend: a new code replaces the first, which is refused from then on
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, pay).setup().get();
        // The resend button starts out with its plain label.
        assertEquals("重新发送", cash.textResendBtn.getText().toString());
        cash.findViewById(R.id.cash_resend_code_text).performClick();
        // First waits for the server to issue a new code, then for the button to become
        // unclickable while its label still starts with 重新发送.
        StandIns.waitFor(() -> !first.equals(server.lastSmsCode(MEMBER)));
        StandIns.waitFor(() -> !cash.textResendBtn.isClickable());
        assertTrue(cash.textResendBtn.getText().toString().startsWith("重新发送"));
        typeCode(pay, first);
        // The replaced first code is refused; only the presence of a toast is checked, not its
        // text.
        assertNotEquals(null, ShadowToast.getTextOfLatestToast());
        typeCode(pay, server.lastSmsCode(MEMBER));
        // No toast after the new code means the payment was consumed.
        assertEquals(null, ShadowToast.getLatestToast());
        // consumed: the same code can't be consumed twice
        typeCode(pay, server.lastSmsCode(MEMBER));
        assertEquals("该订单已消费", ShadowToast.getTextOfLatestToast());

        // more than the member's card holds (500.00) is refused before any code is sent
        assertEquals(null, reserve("600"));
        assertEquals("会员卡余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLonePointIsNoAmount() {
        // A lone point after the phone is no amount, so OK must start nothing; this is checked
        // right after the click with no wait.
        CyvirixCashActivity cash = Robolectric.buildActivity(CyvirixCashActivity.class).setup().get();
        keys(cash, "money_key_num_", MEMBER + ".");
        cash.findViewById(R.id.money_key_num_ok).performClick();
        assertNull(shadowOf(cash).getNextStartedActivity());
    }
}
