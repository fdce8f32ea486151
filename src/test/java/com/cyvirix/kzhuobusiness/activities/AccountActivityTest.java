/*
 * Checks two web screens of the account area against the reset server. Each screen loads a server
 * page in its WebView, and the test fetches the same URL over HTTP to check its content. It then
 * calls the page's close bridge as the page's script would and expects the activity to finish.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.api.ReserveApi;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.HttpUtils2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import server.ShopServer;

/** Today's income and the reconciliation pages, from the server setting, with their close bridge. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = StandIns.server();
        StandIns.login("13800000001");
    }

    private static String page(String url) throws Exception {
        // Fetches with the app's own HTTP helper, decoding the body as UTF-8.
        return HttpUtils2.getReturnStrFromUrl(1, url, null, false, "UTF-8");
    }

    @Test
    public void todaysIncomePageShowsTodaysPaymentAndCloses() throws Exception {
        // A reservation is made, then consumed with the SMS code the server recorded for that
        // phone. The reserved 2000 is expected to show on the page as a total of 20.00.
        String reserveId = ReserveApi.reserve("C1001", "O1001", "2000", "13900000002").getCode();
        assertTrue(ReserveApi.consume("O1001", "C1001", reserveId, server.lastSmsCode("13900000002")).isSuccess());
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.mybook_web));
        // The page URL is set asynchronously, so the test waits until one has loaded.
        StandIns.waitFor(() -> web.getLastLoadedUrl() != null);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(AppConfig.SERVER + "appos/api.php?"));
        String html = page(web.getLastLoadedUrl());
        assertTrue(html, html.contains("合计 20.00"));

        ((CloseClickBridge) web.getJavascriptInterface("close_obj")).onCloseClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void reconciliationPageListsTheSettledOrders() throws Exception {
        DuiZhangActivity a = Robolectric.buildActivity(DuiZhangActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.wb_help));
        // This page is loaded during setup, so no wait is needed before its URL is read.
        assertTrue(web.getLastLoadedUrl().startsWith(AppConfig.SHOP_BASE_URL + "summaryIncome?"));
        assertTrue(page(web.getLastLoadedUrl()).contains("<h3>老张火锅</h3>"));
        // A click on the web view itself is expected to open a chat.
        a.findViewById(R.id.wb_help).performClick();
        assertEquals("com.cyvirix.kubang.chat.activity.ChatActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ((DuiZhangJsBridge) web.getJavascriptInterface("close_obj")).onCloseClick();
        assertTrue(a.isFinishing());
    }
}
