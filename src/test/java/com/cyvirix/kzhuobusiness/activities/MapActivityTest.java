/*
 * Checks that MapActivity, opened with toMap=fromShop, shows the address of a tapped spot and
 * saves that spot as the shop's location. Confirming sets the result intent and then stores the
 * coordinates on the server, which ShopApi.getProviderInfo reads back. Pressing back asks first
 * whether to save instead of leaving.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.response.ShopInfoResponse;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void theSpotTappedOnTheMapIsSavedAsTheShopsLocation() throws Exception {
        StandIns.server();
        StandIns.login("13800000001");
        final MapActivity activity = Robolectric.buildActivity(MapActivity.class,
                new Intent().putExtra("toMap", "fromShop")).setup().get();
        // Waits for the map's single overlay before tapping, so the tap is not made on a map that
        // has not finished loading.
        StandIns.waitFor(() -> activity.mBaiduMap.overlaysForTest().size() == 1);
        // The tapped point is turned into an address, shown in tv_currloc once the lookup returns.
        activity.mBaiduMap.clickForTest(new LatLng(39.9, 116.43));
        StandIns.waitFor(() -> "[当前位置]：北京市东城区花市大街5号".equals(((TextView) activity.findViewById(R.id.tv_currloc)).getText().toString()));
        activity.findViewById(R.id.tv_msg).performClick();

        // Confirming returns result code 0 and the tapped latitude in currLat.
        assertEquals(0, shadowOf(activity).getResultCode());
        assertEquals(39.9, shadowOf(activity).getResultIntent().getDoubleExtra("currLat", 0), 1e-9);
        // The coordinates are saved to the server after the result is set, so the save toast needs
        // its own wait.
        StandIns.waitFor(() -> "坐标保存成功".equals(ShadowToast.getTextOfLatestToast()));
        ShopInfoResponse shop = ShopApi.getProviderInfo("C1001", UserPrefs.getAccount());
        assertEquals("39.9", shop.getLat());
        // The shop's stored coordinates are the tapped ones, kept as strings.
        assertEquals("116.43", shop.getLng());
    }

    @Test
    public void backAsksWhetherToSaveTheSpot() {
        StandIns.server();
        StandIns.login("13800000001");
        MapActivity activity = Robolectric.buildActivity(MapActivity.class,
                new Intent().putExtra("toMap", "fromShop")).setup().get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A full down and up back press does not finish the screen; an alert dialog asks about
        // saving the spot.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
