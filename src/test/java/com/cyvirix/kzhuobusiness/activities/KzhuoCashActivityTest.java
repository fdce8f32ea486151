/*
 * Checks how KzhuoCashActivity redeems a consumption code, whether typed in or read from a QR code
 * through CaptureActivity. A code found on the server opens KzhuoCashDetailActivity with its
 * amount and masked phone. The same code searched again comes back with codeStatus "001", and the
 * detail screen then shows a dialog with the redemption time. Codes that do not exist, codes of
 * other kinds and scans of other QR codes are all refused with toasts.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A consumption code typed or scanned is redeemed once; the detail screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class KzhuoCashActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    /**
     * Returns the detail intent, or null when only a toast came back. It does not reset toasts
     * itself, so callers that search more than once must reset between searches.
     */
    private static Intent search(KzhuoCashActivity cash, String code) {
        ((EditText) cash.findViewById(R.id.et_input)).setText(code);
        cash.findViewById(R.id.btn_search).performClick();
        StandIns.waitFor(() -> shadowOf(cash).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(cash).getNextStartedActivity();
    }

    @Test
    public void scannedCodeIsRedeemedOnceAndShown() throws Exception {
        KzhuoCashActivity cash = Robolectric.buildActivity(KzhuoCashActivity.class).setup().get();
        // The QR button starts CaptureActivity; its intent is replayed to build the scanner and
        // then to return its result.
        cash.findViewById(R.id.btn_qcode).performClick();
        Intent scan = shadowOf(cash).getNextStartedActivity();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The scanned URL must carry tradeType=kz_rc_dc and a code parameter; the value of code,
        // 880001, is what lands in the input field.
        assertTrue(capture.onFrame(CommonUtils.createQrCode("http://m.shop.example/c?tradeType=kz_rc_dc&v=1&code=880001")));
        shadowOf(cash).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("880001", ((EditText) cash.findViewById(R.id.et_input)).getText().toString());

        Intent detail = search(cash, "880001");
        assertEquals(KzhuoCashDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(KzhuoCashDetailActivity.class, detail).setup().get();
        assertEquals("58.00元", ((TextView) shown.findViewById(R.id.tv_fake_amt_detail)).getText().toString());
        // The consumer's phone is shown with its middle four digits masked.
        assertEquals("139****0001", ((TextView) shown.findViewById(R.id.tv_consumer_detail)).getText().toString());

        // the same code again: already redeemed, the detail says so with its check time
        cash = Robolectric.buildActivity(KzhuoCashActivity.class).setup().get();
        detail = search(cash, "880001");
        // codeStatus "001" marks a code that was already redeemed. The detail screen then opens a
        // dialog whose text starts with the redemption time.
        assertEquals("001", detail.getStringExtra("codeStatus"));
        Robolectric.buildActivity(KzhuoCashDetailActivity.class, detail).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().startsWith("此码已核销，核销时间20"));
    }

    @Test
    public void unknownOrForeignCodesAreRefused() throws Exception {
        KzhuoCashActivity cash = Robolectric.buildActivity(KzhuoCashActivity.class).setup().get();
        // a code of the shop that is not a consumption code (a member-card payment), and one that doesn't exist
        for (String code : new String[] {"880003", "999999"}) {
            // Reset on each pass so the first code's toast cannot satisfy the second search's
            // wait.
            ShadowToast.reset();
            assertEquals(null, search(cash, code));
            assertEquals("此消费码不存在", ShadowToast.getTextOfLatestToast());
        }
        cash.findViewById(R.id.btn_qcode).performClick();
        Intent scan = shadowOf(cash).getNextStartedActivity();
        // A scan whose tradeType is not kz_rc_dc is refused, even though it carries a code.
        shadowOf(cash).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://x.example/?tradeType=other&a=1&code=880001"));
        assertEquals("请扫描开桌二维码", ShadowToast.getTextOfLatestToast());
        // the right trade type but no code parameter
        ShadowToast.reset();
        shadowOf(cash).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://x.example/?tradeType=kz_rc_dc"));
        assertEquals("请扫描开桌二维码", ShadowToast.getTextOfLatestToast());
        // Refused scans leave the field unchanged, so it still holds the last typed code.
        assertEquals("999999", ((EditText) cash.findViewById(R.id.et_input)).getText().toString());
    }
}
