/*
 * Covers both ways out of the first-run guide. The last of its four pages launches the main screen
 * on the nearby tab and records that the app has been used. Two back presses instead leave to the
 * home screen.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.fragment.MyNearFragment;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewGuideActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
    }

    @Test
    public void lastPageStartsMainOnTheNearbyTabAndMarksTheAppUsed() {
        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
        assertEquals(4, pager.getAdapter().getCount());
        // The pager jumps without animation. Idling the main looper then lets it lay out the page
        // views before they are searched.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the last page's view has two children, and its second child is the button that ends
        // the guide.
        ViewGroup last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((ViewGroup) pager.getChildAt(i)).getChildCount() == 2) {
                last = (ViewGroup) pager.getChildAt(i);
            }
        }
        last.getChildAt(1).performClick();

        assertTrue(guide.isFinishing());
        // The guide sets "isFirstUse" to "yes" before it finishes.
        assertEquals("yes", UserPrefs.getString(guide, "isFirstUse"));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the guide's intent, so any extras on it decide which tab
        // starts selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.kzhuomain_fragmentcontainer)
                instanceof MyNearFragment);
        assertTrue(main.findViewById(R.id.kzhuomain_near).isSelected());
    }

    @Test
    public void backTwiceLeaves() {
        NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only warns; the guide stays open.
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("在按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(guide.isFinishing());
        // The second press finishes the guide and starts an intent with the home category.
        assertTrue(shadowOf(guide).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
