/*
 * Checks the update prompt MainActivity shows when the server offers a newer version than the
 * installed one. The installed versionName is changed before each launch: 3.0.5 gets a dismissible
 * prompt whose download button opens the package URL, and 2.0.0 gets a forced prompt whose
 * negative button finishes the app. update() finds the prompt among the shown dialogs by its
 * title.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.cyvirix.kzhuobusiness.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityUpdateTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = StandIns.server();
        StandIns.login("13800000001");
        // Drains the activities started during login, so later checks see only what MainActivity
        // starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
            ;
    }

    @Test
    public void aNewerVersionOffersTheDownloadAndAForcedOneCannotBeDismissed() {
        for (String version : new String[] {"3.0.5", "2.0.0"}) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = version;
            final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            StandIns.waitFor(() -> update() != null);
            AlertDialog dialog = update();
            // Only 2.0.0 is expected to get the forced prompt, which cannot be cancelled.
            boolean forced = version.equals("2.0.0");
            assertEquals(!forced, shadowOf(dialog).isCancelable());
            if (forced) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(main.isFinishing());
            } else {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Intent download = shadowOf(main).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, download.getAction());
                // The download opens the package URL under the server's base URL.
                assertEquals(server.baseUrl() + "app/kzhuoshop.apk", download.getDataString());
                assertFalse(main.isFinishing());
            }
            // Clears the shown dialogs so that the next pass cannot find this pass's prompt.
            ShadowDialog.reset();
        }
    }

    /**
     * Returns the showing AlertDialog titled 版本更新提示, or null while none is shown; the null lets
     * the caller's wait keep polling.
     */
    private static AlertDialog update() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && "版本更新提示".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())) && d.isShowing())
                return (AlertDialog) d;
        return null;
    }
}
