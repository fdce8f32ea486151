package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.model.LoginInfoBean;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProviderChoiceActivityTest {

    @Test
    public void listsTheShopsAndSavesTheOneChosen() {
        ArrayList<LoginInfoBean> shops = new ArrayList<LoginInfoBean>();
        shops.add(shop("C2001", "P02", "Shop two"));
        shops.add(shop("C2002", "P03", "Shop three"));
        Intent intent = new Intent().putParcelableArrayListExtra("list", shops);
        ActivityController<ProviderChoiceActivity> controller =
                Robolectric.buildActivity(ProviderChoiceActivity.class, intent).setup();
        ProviderChoiceActivity activity = controller.get();

        assertEquals("店铺选择", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        TextView second = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Shop three", second.getText().toString());

        shadowOf(list).performItemClick(1);
        assertTrue(activity.isFinishing());
        assertEquals("loginednew", UserPrefs.getString(activity, "loginStatus"));
        ServiceInfo account = AccountStore.loadAccount(activity);
        assertEquals("C2002", account.getEmail());
        assertEquals("P03", account.getName());
    }

    private static LoginInfoBean shop(String cardId, String providerId, String name) {
        LoginInfoBean bean = new LoginInfoBean();
        bean.setCardId(cardId);
        bean.setProviderId(providerId);
        bean.setProviderName(name);
        bean.setRole("管理员");
        return bean;
    }
}
