package com.cyvirix.kzhuobusiness.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.model.LoginInfoBean;
import com.cyvirix.kzhuobusiness.model.response.LoginResponse;
import com.cyvirix.kzhuobusiness.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer against the back end's stand-in: what the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShopApiTest {

    @Before
    public void setUp() {
        StandIns.server();
    }

    private static LoginInfoBean login() throws Exception {
        LoginResponse response = ShopApi.login("13800000001", "", "", "123456");
        assertEquals("000", response.getCode());
        assertFalse(response.getSig().isEmpty());
        return response.getmList().get(0);
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        LoginInfoBean shop = login();
        assertEquals("C1001", shop.getCardId());
        LoginResponse wrong = ShopApi.login("13800000001", "", "", "654321");
        assertNotEquals("000", wrong.getCode());
        assertFalse(wrong.getMsg().isEmpty());
    }

    @Test
    public void aSavedValueIsWhatTheNextQueryReturns() throws Exception {
        LoginInfoBean shop = login();
        assertEquals("000", ShopApi.addShopInfo(shop.getCardId(), shop.getProviderId(), "新的介绍").getCode());
        assertEquals("新的介绍", ShopApi.getShopInfo(shop.getCardId(), shop.getProviderId()).getContents());
    }

    @Test
    public void afterLogoutTheSessionAnswers302() throws Exception {
        LoginInfoBean shop = login();
        ShopApi.logout(shop.getCardId());
        assertEquals("302", ShopApi.getShopInfo(shop.getCardId(), shop.getProviderId()).getCode());
    }

    @Test
    public void noNetworkAnswersMinus1AndNoServer408() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("-1", ShopApi.login("13800000001", "", "", "123456").getCode());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        AppConfig.setServer("http://127.0.0.1:9/");
        assertEquals("408", ShopApi.login("13800000001", "", "", "123456").getCode());
    }
}
