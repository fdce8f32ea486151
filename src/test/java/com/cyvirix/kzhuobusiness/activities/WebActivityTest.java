/*
 * Checks which server page WebActivity loads for each webType and how its JavaScript bridges drive
 * the map picker and closing. The page helper waits for a load, checks the path under the server's
 * base URL, then fetches the same URL itself so the page content can be asserted. base is taken
 * per test from StandIns.server(), so URLs are compared against the current server.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Prefix for expected page URLs, used as base + "shop/" + path.
     */
    private String base;

    @Before
    public void setUp() {
        base = StandIns.server().baseUrl();
    }

    private static WebActivity open(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /** The page the screen loaded, once it has one, fetched from the server. */
    private String page(WebActivity activity, String path) throws Exception {
        final ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_register));
        StandIns.waitFor(() -> web.getLastLoadedUrl() != null);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(base + "shop/" + path + "?"));
        InputStream in = new URL(web.getLastLoadedUrl()).openStream();
        // The finally block closes the stream even when reading fails.
        try {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } finally {
            in.close();
        }
    }

    private static Object bridge(WebActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_register)).getJavascriptInterface("close_obj");
    }

    @Test
    public void eachWebTypeLoadsItsPageAndTheShopPageBridgesToTheMap() throws Exception {
        StandIns.login("13800000001");
        // The array index is the webType. Type 4 has no path here and is skipped by the loop.
        String[] paths = { "signup_v3", "providerInfoAfter", "newmemberIncomeWap", "settleWap", "", "userIncomeWap",
                "newconsumeIncomeWap" };
        for (int type = 0; type < paths.length; type++) {
            if (type != 4) {
                page(open(new Intent().putExtra("webType", type)), paths[type]);
            }
        }
        // A fresh type-1 screen is opened so its bridge and result handling are tested apart from
        // the loop's screens.
        WebActivity shop = open(new Intent().putExtra("webType", 1));
        assertTrue(page(shop, "providerInfoAfter").contains("北京市东城区崇文门外大街1号"));
        WebJsBridgeMap map = (WebJsBridgeMap) bridge(shop);
        // onTransClick starts MapActivity with toMap set to fromWeb, and the chosen coordinates
        // come back as that activity's result.
        map.onTransClick();
        Intent picker = shadowOf(shop).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("fromWeb", picker.getStringExtra("toMap"));
        // The result's currLat and currLon reach the page as a setPosition script call, which
        // shows as the last loaded URL; 39.9 and 116.43 appear in their double string forms.
        shadowOf(shop).receiveResult(picker, 0, new Intent().putExtra("currLat", 39.9).putExtra("currLon", 116.43));
        assertEquals("javascript:setPosition('39.9','116.43')",
                shadowOf((WebView) shop.findViewById(R.id.web_register)).getLastLoadedUrl());
        map.onCloseClick();
        assertTrue(shop.isFinishing());
    }

    @Test
    public void aPendingShopSeesItsReviewAndClosesTheLogin() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000003");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The array lets the lambda keep the intent the pending login starts, and that intent is
        // then used to launch WebActivity.
        final Intent[] next = new Intent[1];
        StandIns.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);

        WebActivity pending = open(next[0]);
        assertTrue(page(pending, "index").contains("审核中 营业执照照片不清晰"));
        ((WebJsBridgeLogin) bridge(pending)).onCloseClick();
        assertTrue(pending.isFinishing());
        assertTrue(login.isFinishing());
    }
}
