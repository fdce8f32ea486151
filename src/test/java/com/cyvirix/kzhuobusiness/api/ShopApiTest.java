/*
 * Checks the two codes ShopApi.login reports before any server answer: -1 when no active network
 * is reported and 408 when the server cannot be reached.
 */
package com.cyvirix.kzhuobusiness.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer's own error codes, which the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShopApiTest {

    @Before
    public void setUp() {
        StandIns.server();
    }

    @Test
    public void noNetworkAnswersMinus1AndNoServer408() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved first so it can be restored for the second case.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("-1", ShopApi.login("13800000001", "", "", "123456").getCode());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The server setting is pointed at a local address where, per the expected code, no answer
        // arrives. This runs after setUp, so it replaces the server the test began with.
        AppConfig.setServer("http://127.0.0.1:9/");
        assertEquals("408", ShopApi.login("13800000001", "", "", "123456").getCode());
    }
}
