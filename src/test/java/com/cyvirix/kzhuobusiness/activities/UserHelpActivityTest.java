/*
 * Checks that UserHelpActivity titles itself from the Type extra, loads the url extra into its
 * WebView, and closes when the page's JavaScript bridge asks it to. The bridge is fetched from the
 * shadow WebView under the name close_obj and called directly, as page script would call it.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class UserHelpActivityTest {

    @Before
    public void setUp() {
        StandIns.server();
    }

    @Test
    public void showsTheHelpPageUntilThePageClosesIt() {
        // Type 2 selects the title asserted below, and the url is expected to be loaded exactly as
        // given.
        Intent intent = new Intent().putExtra("Type", 2).putExtra("url", "http://127.0.0.1:9/rules.jsp");
        UserHelpActivity activity = Robolectric.buildActivity(UserHelpActivity.class, intent).setup().get();
        assertEquals("借款细则", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.wb_help));
        assertEquals("http://127.0.0.1:9/rules.jsp", web.getLastLoadedUrl());
        ((UserHelpJsBridge) web.getJavascriptInterface("close_obj")).onCloseClick();
        assertTrue(activity.isFinishing());
    }
}
