/*
 * Walks the whole rebinding flow, from the safety settings to the phone-change screen. It asks the
 * server for an SMS code for the new number, sends a wrong login password and then the right one.
 * The server instance is kept because the test reads the issued code from it. The final checks ask
 * the server for the bound phone and log in with the new number.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.api.ShopApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/** The bound phone is changed with an SMS code and the login password. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneActivityTest {

    @Test
    public void theNewPhoneIsBoundWithItsSmsCode() throws Exception {
        final ShopServer server = StandIns.server();
        final Application app = RuntimeEnvironment.getApplication();
        StandIns.login("13800000001");
        // Emptying the started-activity queue leaves only the intent fired by the tap below.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SafeSetting.class).setup().get().findViewById(R.id.tv_bindPhone).performClick();
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ModifyPhoneActivity.class.getName(), open.getComponent().getClassName());

        // The activity is built from the captured intent, so it gets whatever extras SafeSetting
        // put on it.
        final ModifyPhoneActivity activity = Robolectric.buildActivity(ModifyPhoneActivity.class, open).setup().get();
        assertEquals("已绑定手机号为:13800000001", ((TextView) activity.findViewById(R.id.tv_binded)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_newPhone)).setText("13800000009");
        activity.findViewById(R.id.btn_getvodenew).performClick();
        // The code is issued asynchronously, so the test polls the server until it has recorded
        // one for the new number.
        StandIns.waitFor(() -> server.lastSmsCode("13800000009") != null);
        ((EditText) activity.findViewById(R.id.et_vcode)).setText(server.lastSmsCode("13800000009"));
        ((EditText) activity.findViewById(R.id.et_loginpwd)).setText("111111");
        activity.findViewById(R.id.modify_phone).performClick();
        // "111111" is not the account's password, so the server refuses the change and the screen
        // stays open for a retry.
        StandIns.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_loginpwd)).setText("123456");
        activity.findViewById(R.id.modify_phone).performClick();
        StandIns.waitFor(() -> activity.isFinishing());
        assertEquals("改绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000009", ShopApi.getPhoneNum("C1001").getPhoneNum());
        // A "000" login with the new number and the unchanged password shows the number itself was
        // rebound.
        assertEquals("000", ShopApi.login("13800000009", null, null, "123456").getCode());
    }
}
