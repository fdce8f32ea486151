/*
 * Logs in an account that owns two shops through LoginActivityTest.login and follows the
 * application's started intents in order: the chooser first, then MainActivity. The chooser is
 * then built from its intent. Picking the second shop must finish the chooser and store that
 * shop's card and provider ids as the session.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An owner of several shops logs in and chooses one. */
@RunWith(RobolectricTestRunner.class)
public class ProviderChoiceActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
    }

    @Test
    public void severalShopsAreOfferedAndTheChosenOneBecomesTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivityTest.login("13800000002", "123456");
        // Login runs a request, so the test waits until the application has recorded a started
        // activity.
        StandIns.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // the chooser is started last, above the main screen whose clear-task would otherwise remove it
        Intent choice = shadowOf(app).getNextStartedActivity();
        assertEquals(ProviderChoiceActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ProviderChoiceActivity activity = Robolectric.buildActivity(ProviderChoiceActivity.class, choice).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // The list fills after its request, with one row per shop.
        StandIns.waitFor(() -> list.getCount() == 2);
        assertEquals("李记烧烤", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Position 1, 李记烧烤, becomes the session shop.
        shadowOf(list).performItemClick(1);
        assertTrue(activity.isFinishing());
        assertTrue(StandIns.loggedIn(activity));
        // The chosen card id C2002 is stored both as the saved account's email and as the card id
        // in UserPrefs.
        assertEquals("C2002", AccountStore.loadAccount(app).getEmail());
        assertEquals("P03", UserPrefs.getProviderId());
        assertEquals("C2002", UserPrefs.getCardId());
    }
}
