/*
 * Walks a user's personal home page and each screen it leads to: chat, recent visitors, shops
 * visited, the rice game and a reward. Screens started from the page are built from the page's
 * started intents so their own loads can be checked. The reward is read back from ChatRelay as the
 * chat message it sends.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kubang.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.activities.RiceInfoActivity;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ChatRelay;

@RunWith(RobolectricTestRunner.class)
public class PersonalHomePageActivityTest {

    /**
     * Reads a TextView's text as a String; a missing id gives null from findViewById, and getText
     * then throws NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileLeadsToChatVisitorsShopsGameAndReward() {
        StandIns.server();
        Activity login = StandIns.login("13800000001");
        // The page is launched for user 20001, and the chat intent it starts carries kz20001 as
        // the userId.
        PersonalHomePageActivity page = Robolectric.buildActivity(PersonalHomePageActivity.class,
                PersonalHomePageActivity.getLaunchIntent(login, "20001")).setup().get();
        StandIns.waitFor(() -> "小明".equals(text(page, R.id.tv_user_name)));
        assertEquals("金牛座", text(page, R.id.constellation));
        assertEquals("爱吃火锅", text(page, R.id.tv_1));

        page.findViewById(R.id.ll_tv_friends_details_sl).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        // ChatActivity here is the com.cyvirix.kubang class imported above, not the one in this
        // package.
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("kz20001", chat.getStringExtra("userId"));

        page.findViewById(R.id.tv_ta_fang_ke).performClick();
        // The visitor screen is built from the page's started intent so it gets the page's extras.
        Activity visitors = Robolectric.buildActivity(RecentVisitorsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("TA的访客", text(visitors, R.id.tv_title_bar_title));
        ListView visitorList = (ListView) visitors.findViewById(R.id.recent_visitors_listview);
        // More than two items must arrive before the item name view is looked for, and the first
        // matching name view is then compared.
        StandIns.waitFor(() -> visitorList.getAdapter().getCount() > 2);
        StandIns.waitFor(() -> visitorList.findViewById(R.id.my_vistor_item_name) != null);
        assertEquals("小红", text(visitors, R.id.my_vistor_item_name));

        page.findViewById(R.id.tv_qu_guo_dian).performClick();
        Activity shops = Robolectric.buildActivity(HaveBeenShopActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        StandIns.waitFor(() -> shops.findViewById(R.id.tv_havebeen_provider_name) != null);
        assertEquals("老张火锅", text(shops, R.id.tv_havebeen_provider_name));

        // The game button is found inside the friends view, and its start is awaited with peek so
        // the intent stays queued for the next get.
        page.findViewById(R.id.friends).findViewById(R.id.tv_chou_fan).performClick();
        StandIns.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent game = shadowOf(page).getNextStartedActivity();
        assertEquals(RiceInfoActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("701", game.getStringExtra("riceId"));

        page.findViewById(R.id.tv_qiu_da_shang).performClick();
        // The reward toast is awaited first. The first message in kz20001's box must then be that
        // reward, with msg_type 6 and the same text as the toast.
        StandIns.waitFor(() -> "老张火锅赏了你5元".equals(ShadowToast.getTextOfLatestToast()));
        EMMessage reward = (EMMessage) ChatRelay.take("kz20001").get(0);
        assertEquals(6, reward.getIntAttribute("msg_type", -1));
        assertEquals("老张火锅赏了你5元", ((TextMessageBody) reward.getBody()).getMessage());
    }
}
