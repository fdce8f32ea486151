/*
 * Checks LoginActivity from its launch intent through to the result of tapping login. A correct
 * password finishes the screen, stores the session in UserPrefs, AccountStore and PrefsStore, logs
 * in to chat and opens MainActivity on tab 0. A wrong password or an empty field stores nothing. A
 * shop that is not approved is sent to WebActivity instead.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.chat.utils.ChatManager;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in by phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandIns.server();
    }

    /** Opens the screen as the "mine" menu does, types and taps login; returns the screen. */
    static LoginActivity login(String phone, String pwd) {
        Intent open = LoginActivity.getLaunchIntent(RuntimeEnvironment.getApplication());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        // The click only starts the login, so callers wait for its outcome.
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void aGoodPasswordStoresTheSessionLogsInToChatAndOpensTheMainScreen() {
        assertEquals(LoginActivity.class.getName(), LoginActivity.getLaunchIntent(app).getComponent().getClassName());
        final LoginActivity activity = login("13800000001", "123456");
        // Finishing the screen marks a completed login; the stored values are checked only after
        // that.
        StandIns.waitFor(() -> activity.isFinishing());
        assertTrue(StandIns.loggedIn(activity));
        // The session is spread over several stores: the account in UserPrefs, card id C1001,
        // account name P01 in AccountStore and user id 10001 in PrefsStore.
        assertFalse(UserPrefs.getAccount().isEmpty());
        assertEquals("C1001", UserPrefs.getCardId());
        assertEquals("P01", AccountStore.loadAccount(app).getName());
        assertEquals("10001", PrefsStore.getUserId());
        // The chat login completes later than the screen's; the chat username is "shop" followed
        // by the user id 10001.
        StandIns.waitFor(() -> ChatManager.getInstance().isLoggedIn());
        assertEquals("shop10001", ChatManager.getInstance().getCurrentUsername());
        // MainActivity is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("tabId", -1));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldStoresNothing() {
        final LoginActivity activity = login("13800000001", "654321");
        StandIns.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("输入信息不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(StandIns.loggedIn(activity));
        // After both failures the stored account is still empty, and chat was never logged in.
        assertEquals("", UserPrefs.getAccount());
        assertFalse(ChatManager.getInstance().isLoggedIn());
    }

    @Test
    public void aShopNotApprovedOpensTheApprovalPage() {
        // The shop of 13800000003 is not approved: login opens WebActivity with webType 4 and
        // stores loginStatus as "logout".
        login("13800000003", "123456");
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("webType", -1));
        assertEquals("logout", UserPrefs.getString(app, "loginStatus"));
    }
}
