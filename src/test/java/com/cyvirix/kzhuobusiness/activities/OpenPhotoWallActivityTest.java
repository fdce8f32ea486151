/*
 * Taps the second photo on a customer's profile wall, which holds two photos. The photo pager must
 * open on that photo, and its page label must follow later page changes.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenPhotoWallActivityTest {

    @Test
    public void aTappedWallPhotoOpensThePagerAtIt() {
        StandIns.server();
        StandIns.login("13800000001");
        // The profile is launched through its own intent factory for customer "20001".
        PersonalHomePageActivity profile = Robolectric.buildActivity(PersonalHomePageActivity.class,
                PersonalHomePageActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), "20001")).setup().get();
        // the customer's wall: two photos shown, the third place hidden
        View second = profile.findViewById(R.id.rl_ll_12);
        // The wall fills in after the server answers. A shown second slot with a hidden third one
        // means exactly two photos are present.
        StandIns.waitFor(() -> second.isShown() && !profile.findViewById(R.id.rl_ll_13).isShown());
        second.performClick();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving through the package manager finds the target activity even if the intent has
        // no explicit component.
        assertEquals(OpenPhotoWallActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(tapped, 0).activityInfo.name);

        OpenPhotoWallActivity pager = Robolectric.buildActivity(OpenPhotoWallActivity.class, tapped).setup().get();
        TextView page = (TextView) pager.findViewById(R.id.page_text);
        // The label is the one-based position over the total, so tapping the second of two photos
        // gives "2/2".
        assertEquals("2/2", page.getText().toString());
        ((ViewPager) pager.findViewById(R.id.view_pager)).setCurrentItem(0);
        // Moving the pager to index 0 changes the label to "1/2" right away.
        assertEquals("1/2", page.getText().toString());
    }
}
