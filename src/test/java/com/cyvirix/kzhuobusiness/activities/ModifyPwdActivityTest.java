/*
 * Opens the password screen from the safety settings and checks the local six-character minimum.
 * It then changes the password through the server. Logging in with both passwords afterwards shows
 * that the old one is refused and the new one works.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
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

/** The password changed from the settings is the one that logs in next. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    @Test
    public void theOldPasswordIsRefusedAfterTheChange() throws Exception {
        StandIns.server();
        Application app = RuntimeEnvironment.getApplication();
        StandIns.login("13800000001");
        // Emptying the queue leaves only the intent started by the tap.
        shadowOf(app).clearNextStartedActivities();
        Robolectric.buildActivity(SafeSetting.class).setup().get().findViewById(R.id.tv_chagepwd).performClick();
        // No wait is needed here because the tap starts the activity during the click itself.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ModifyPwdActivity.class.getName(), open.getComponent().getClassName());

        final ModifyPwdActivity activity = Robolectric.buildActivity(ModifyPwdActivity.class, open).setup().get();
        ((EditText) activity.findViewById(R.id.et_oldPwd)).setText("123456");
        ((EditText) activity.findViewById(R.id.et_newPwd)).setText("12345");
        // Five characters is one short of the minimum, so the refusal comes from the screen before
        // any request is made.
        activity.findViewById(R.id.modify).performClick();
        assertEquals("密码最少6位", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_newPwd)).setText("654321");
        ((EditText) activity.findViewById(R.id.et_confirmPwd)).setText("654321");
        activity.findViewById(R.id.modify).performClick();
        StandIns.waitFor(() -> activity.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // "300" is the login refusal code for the old password and "000" the success code for the
        // new one.
        assertEquals("300", ShopApi.login("13800000001", null, null, "123456").getCode());
        assertEquals("000", ShopApi.login("13800000001", null, null, "654321").getCode());
    }
}
