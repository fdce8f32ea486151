/*
 * Walks the card-binding flow across three screens: InPutBankCardActivity checks the typed number,
 * BankCardActivity shows it and takes the holder's name and city, and binding opens
 * BankCardDetailActivity. Each screen is built from the intent the previous one started, so the
 * intents must be captured in order. The server is started and account 13800000001 logged in
 * before every test. After binding, the card is read back through ShopApi.getBankInfo.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.response.BankCardResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A card number is checked, the card bound and shown; getBankInfo answers the bound card. */
@RunWith(RobolectricTestRunner.class)
public class InPutBankCardActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    /**
     * Returns the intent the click started, or null when only a toast answered; callers assert
     * null to show a refusal. Toasts are reset first so that a toast left over from an earlier
     * step cannot end the wait early.
     */
    private static Intent next(Activity a, int button) {
        ShadowToast.reset();
        a.findViewById(button).performClick();
        StandIns.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Precondition: the number must pass the first screen, since the started intent is asserted to
     * open BankCardActivity. The returned screen has its holder fields filled and is ready to
     * bind.
     */
    private static BankCardActivity enter(String number) {
        InPutBankCardActivity input = Robolectric.buildActivity(InPutBankCardActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.et_rebankcard)).setText(number);
        Intent bind = next(input, R.id.next);
        assertEquals(BankCardActivity.class.getName(), bind.getComponent().getClassName());
        BankCardActivity card = Robolectric.buildActivity(BankCardActivity.class, bind).setup().get();
        ((EditText) card.findViewById(R.id.et_banker_name)).setText("张明");
        ((EditText) card.findViewById(R.id.et_banker_cityname)).setText("北京");
        return card;
    }

    @Test
    public void cardOfAKnownBankIsBoundAndShown() throws Exception {
        BankCardActivity card = enter("6222020200998877665");
        // The number is shown in groups of four: 19 digits become 4+4+4+4+3.
        assertEquals("6222 0202 0099 8877 665", ((TextView) card.findViewById(R.id.et_bankcard)).getText().toString());
        assertEquals("中国工商银行", ((TextView) card.findViewById(R.id.bank_name)).getText().toString());
        // A successful bind toasts, finishes the card screen and starts the detail screen; that
        // intent is kept to build the detail screen below.
        Intent detail = next(card, R.id.btn_bank);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());

        // C1001 and P01 are the card id and account name stored by the login of 13800000001.
        BankCardResponse bound = ShopApi.getBankInfo("C1001", "P01");
        assertEquals("6222020200998877665", bound.getCardId());
        assertEquals("中国工商银行", bound.getBankName());
        BankCardDetailActivity shown = Robolectric.buildActivity(BankCardDetailActivity.class, detail).setup().get();
        assertEquals("6222020200998877665", ((TextView) shown.findViewById(R.id.et_bankcardnum)).getText().toString());
        assertEquals("张明", ((TextView) shown.findViewById(R.id.bankerinfo_name)).getText().toString());
        shown.findViewById(R.id.modify_bankcard).performClick();
        // The modify button leads back to the number entry screen.
        assertEquals(InPutBankCardActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownBankIsPickedFromTheListBeforeBinding() throws Exception {
        InPutBankCardActivity input = Robolectric.buildActivity(InPutBankCardActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.et_rebankcard)).setText("62220202");
        // An 8-digit number is refused on the first screen with a toast, and nothing is started.
        assertEquals(null, next(input, R.id.next));
        assertEquals("请输入正确银行卡号", ShadowToast.getTextOfLatestToast());

        // A number whose bank is not recognized still reaches the card screen, but the bank must
        // then be picked from the spinner.
        BankCardActivity card = enter("9999888877776666");
        Spinner banks = (Spinner) card.findViewById(R.id.sp_choiceBank);
        // Looks up the spinner position of 中国建设银行; the loop keeps the last matching index.
        int ccb = -1;
        for (int i = 0; i < banks.getCount(); i++)
            if ("中国建设银行".equals(banks.getItemAtPosition(i)))
                ccb = i;
        // With the last spinner entry selected, binding is refused with "请选择银行", and no screen
        // starts.
        banks.setSelection(banks.getCount() - 1);
        assertEquals(null, next(card, R.id.btn_bank));
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
        banks.setSelection(ccb);
        next(card, R.id.btn_bank);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The bank picked in the spinner is what the server stores for the card.
        assertEquals("中国建设银行", ShopApi.getBankInfo("C1001", "P01").getBankName());
    }
}
