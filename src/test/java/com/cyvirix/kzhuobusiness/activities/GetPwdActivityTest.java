/*
 * Covers the password reset that starts from LoginActivity's lost-password link. GetPwdActivity
 * sends an SMS code to the phone and checks it, then ResetPwdActivity saves the new password.
 * ShopApi.login finally shows that the old password is refused and the new one accepted. Started
 * intents are read from the application's shadow, which sees the starts from each of these
 * activities.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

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

/** A forgotten password is reset with an SMS code, and the new one is what logs in next. */
@RunWith(RobolectricTestRunner.class)
public class GetPwdActivityTest {

    @Test
    public void theSmsCodeLetsTheOwnerSetANewPassword() throws Exception {
        final ShopServer server = StandIns.server();
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.lost_pwd).performClick();
        // The lost-password link starts GetPwdActivity.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(GetPwdActivity.class.getName(), open.getComponent().getClassName());

        final GetPwdActivity getPwd = Robolectric.buildActivity(GetPwdActivity.class, open).setup().get();
        ((EditText) getPwd.findViewById(R.id.et_getpwd_phone)).setText("13800000001");
        getPwd.findViewById(R.id.btn_getpwdvcode).performClick();
        // A code recorded by the server for the phone shows that the send request went through.
        StandIns.waitFor(() -> server.lastSmsCode("13800000001") != null);
        ((EditText) getPwd.findViewById(R.id.et_pwd_vcode)).setText("000000");
        // A wrong code first; the server's refusal arrives as a toast, so the test waits for it.
        getPwd.findViewById(R.id.get_pwd).performClick();
        StandIns.waitFor(() -> "手机验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) getPwd.findViewById(R.id.et_pwd_vcode)).setText(server.lastSmsCode("13800000001"));
        getPwd.findViewById(R.id.get_pwd).performClick();
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ResetPwdActivity.class.getName(), next.getComponent().getClassName());
        // The phone number is carried on to ResetPwdActivity in the phoneNum extra.
        assertEquals("13800000001", next.getStringExtra("phoneNum"));

        final ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, next).setup().get();
        ((EditText) reset.findViewById(R.id.et_resetNewPwd)).setText("abc789");
        ((EditText) reset.findViewById(R.id.et_resetNewPwdConfirm)).setText("abc789");
        reset.findViewById(R.id.btn_resetpwd).performClick();
        StandIns.waitFor(() -> reset.isFinishing());
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        // A successful reset also finishes GetPwdActivity, not only ResetPwdActivity.
        assertTrue(getPwd.isFinishing());
        // Login returns 300 for the old password 123456 and 000 for the new abc789, so the change
        // reached the server.
        assertEquals("300", ShopApi.login("13800000001", null, null, "123456").getCode());
        assertEquals("000", ShopApi.login("13800000001", null, null, "abc789").getCode());
    }
}
