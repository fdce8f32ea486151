/*
 * Sets a timed discount through the promotion screen, picking both dates in date dialogs. A
 * reversed range is refused, and a valid one is stored on the server as pending. A second submit
 * is then blocked, and a confirm with no dates picked is refused before any request.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.response.DiscountListResponse;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A timed discount with its dates picked is stored and waits for its start. */
@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    /**
     * The field's click opens a DatePickerDialog. Calendar months are zero-based like the
     * picker's, so they pass straight through. Idling the looper runs whatever the positive button
     * posts.
     */
    private static void pick(PromotionActivity a, int field, Calendar day) {
        a.findViewById(field).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PromotionActivity submit(Calendar from, Calendar to) {
        PromotionActivity a = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.tv_promotion)).setText("8.4");
        ((EditText) a.findViewById(R.id.tv_promotion_after)).setText("9");
        pick(a, R.id.tv_start, from);
        pick(a, R.id.tv_end, to);
        // Old toasts are cleared so the wait ends on this submit's own toast.
        ShadowToast.reset();
        a.findViewById(R.id.btn_confirm).performClick();
        StandIns.waitFor(() -> ShadowToast.getLatestToast() != null);
        return a;
    }

    @Test
    public void timedDiscountIsStoredAndBlocksAnother() throws Exception {
        // Dates are counted from today, so the range always starts in the future and the discount
        // stays pending.
        Calendar tomorrow = Calendar.getInstance(), later = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        later.add(Calendar.DAY_OF_MONTH, 5);
        // the end before the start is refused on the screen
        submit(later, tomorrow);
        assertEquals("结束日期必须大于开始日期", ShadowToast.getTextOfLatestToast());

        PromotionActivity a = submit(tomorrow, later);
        assertEquals("限时折扣已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        DiscountListResponse stored = ShopApi.getShopDiscount("C1001", "P01");
        // The first stored entry's address field is "00".
        assertEquals("00", stored.getList().get(0).getAddress());
        // Each date is printed as four-digit year, two-digit month and two-digit day with no
        // separators, taken from the same calendar.
        assertEquals(String.format("限时折扣8.4折（%tY%<tm%<td至%tY%<tm%<td）待生效", tomorrow, later), stored.getMsg());

        // The identical submit now fails because a pending discount already exists.
        submit(tomorrow, later);
        assertEquals("已有待生效的折扣，请先撤销", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmingBeforeTheDatesArePickedAsksForThem() {
        PromotionActivity a = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.tv_promotion)).setText("8.4");
        ((EditText) a.findViewById(R.id.tv_promotion_after)).setText("9");
        // No date was picked, so the screen refuses with its date-error toast.
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals("日期选择错误", ShadowToast.getTextOfLatestToast());
    }
}
