/*
 * Logs in, waits for the chat login, and then presses the exit button in the safety settings. The
 * session must be cleared locally, ended on the server and ended in chat.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.utils.ChatManager;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging out clears the session, ends it on the server and logs out of chat. */
@RunWith(RobolectricTestRunner.class)
public class SafeSettingTest {

    @Test
    public void logoutClearsTheSessionAndTheChatLogin() throws Exception {
        StandIns.server();
        StandIns.login("13800000001");
        // Chat logs in asynchronously after the app login, so the wait makes sure there is a chat
        // session for the logout to end.
        StandIns.waitFor(() -> ChatManager.getInstance().isLoggedIn());
        final SafeSetting activity = Robolectric.buildActivity(SafeSetting.class).setup().get();
        activity.findViewById(R.id.btn_safe_exit).performClick();
        assertTrue(activity.isFinishing());
        // Logout also sets "isFirstUse" back to "yes" and empties the stored account and the saved
        // account's email.
        assertEquals("logout", UserPrefs.getString(activity, "loginStatus"));
        assertEquals("yes", UserPrefs.getString(activity, "isFirstUse"));
        assertEquals("", UserPrefs.getAccount());
        assertEquals("", AccountStore.loadAccount(activity).getEmail());
        // The server ends the session asynchronously. The shop-info call is polled until it
        // answers "302".
        StandIns.waitFor(() -> "302".equals(ShopApi.getShopInfo("C1001", "P01").getCode()));
        assertFalse(ChatManager.getInstance().isLoggedIn());
        assertEquals("", ChatManager.getInstance().getCurrentUsername());
    }
}
