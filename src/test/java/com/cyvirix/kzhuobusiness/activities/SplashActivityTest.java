/*
 * Checks where SplashActivity leads after its timer for a fresh install, after the guide flag is
 * set, and for a logged-in user. Each call to afterSplash builds a new splash, so the three cases
 * run in sequence against the preference state the earlier steps left.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
    }

    /** After its 3 s timer the splash finishes and opens the screen the app's state calls for. */
    private static String afterSplash() {
        // Drains every intent the application has queued so far, so a start left by an earlier
        // case cannot be read as this splash's next screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StandIns.waitFor(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void newInstallSeesTheGuideUsedOrLoggedInGoesToMain() {
        assertEquals(NewGuideActivity.class.getName(), afterSplash());

        // Setting isFirstUse to yes marks the guide as seen, so the next splash goes to
        // MainActivity.
        UserPrefs.putString(RuntimeEnvironment.getApplication(), "isFirstUse", "yes");
        assertEquals(MainActivity.class.getName(), afterSplash());

        // Clearing the flag again leaves the login as the only reason the third splash still goes
        // to MainActivity.
        UserPrefs.putString(RuntimeEnvironment.getApplication(), "isFirstUse", "");
        assertTrue(StandIns.loggedIn(StandIns.login("13800000001")));
        assertEquals(MainActivity.class.getName(), afterSplash());
    }
}
