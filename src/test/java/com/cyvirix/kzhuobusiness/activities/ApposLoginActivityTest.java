/*
 * Drives ApposLoginActivity with the same shop and employee number twice, first with a wrong
 * password and then with the right one. After the first click the user must still be logged out
 * once the error toast shows. After the second the activity must finish, and UserPrefs and
 * AccountStore must hold the employee number, the account's company text and a non-empty account.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in with the shop number, the employee number and the password. */
@RunWith(RobolectricTestRunner.class)
public class ApposLoginActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
    }

    @Test
    public void anEmployeeLogsInWithTheShopNumber() {
        final ApposLoginActivity activity = Robolectric.buildActivity(ApposLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_commercial_no)).setText("P01");
        ((EditText) activity.findViewById(R.id.login_tel_no)).setText("E1001");
        ((EditText) activity.findViewById(R.id.login_pwd)).setText("111111");
        activity.findViewById(R.id.login_btn_rectangle).performClick();
        // The login request completes asynchronously, so the test polls for the error toast
        // instead of asserting right after the click.
        StandIns.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(StandIns.loggedIn(activity));

        ((EditText) activity.findViewById(R.id.login_pwd)).setText("123456");
        activity.findViewById(R.id.login_btn_rectangle).performClick();
        // Success is seen only when the activity starts finishing, which again happens after the
        // asynchronous reply.
        StandIns.waitFor(() -> activity.isFinishing());
        // 0 is RESULT_CANCELED, the value an activity reports when it finishes without calling
        // setResult with another code.
        assertEquals(0, shadowOf(activity).getResultCode());
        assertTrue(StandIns.loggedIn(activity));
        assertEquals("E1001", UserPrefs.getCardId());
        // For this employee login the stored account's company field holds the text 收银员, read back
        // through the activity's context.
        assertEquals("收银员", AccountStore.loadAccount(activity).getCompany());
        assertFalse(UserPrefs.getAccount().isEmpty());
    }
}
