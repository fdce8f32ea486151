/*
 * Drives a pushed system message from the chat list into the campaign web page. A text message
 * with msg_type 9, a wap_url and a btn_text is posted through ChatRelay into an open ChatActivity,
 * and its list row shows an action button labelled from btn_text. Clicking the button starts
 * PushCampaignCenterActivity with the URL in the page_url extra. That activity, built from the
 * captured intent, loads the URL with query parameters appended and exposes viewUser, getLocation
 * and onCloseClick, which the test calls directly as the page would.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kubang.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ChatRelay;

@RunWith(RobolectricTestRunner.class)
public class PushCampaignCenterActivityTest {

    @Test
    public void aSystemMessageOpensTheCampaignPageWhoseBridgesWork() {
        // The server and login come first because the chat screen is launched from the login
        // activity, and the page URL is later expected to carry a userId.
        StandIns.server();
        Activity login = StandIns.login("13800000001");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.getLaunchIntent(login, "kz20004")).setup().get();
        EMMessage notice = EMMessage.createSendMessage(EMMessage.Type.TXT);
        notice.setFrom("kz20004");
        notice.setReceipt("shop10001");
        notice.addBody(new TextMessageBody("春季活动开始了"));
        notice.setAttribute("msg_type", 9);
        notice.setAttribute("function_type", 1);
        notice.setAttribute("wap_url", "http://127.0.0.1/app/spring.html");
        notice.setAttribute("btn_text", "去看看");
        ChatRelay.post(notice);
        ListView list = (ListView) chat.findViewById(R.id.lists);
        // The row is built only after the relay delivers the message, so the test polls for the
        // button instead of asserting straight away.
        StandIns.waitFor(() -> list.findViewById(R.id.sysmsg_actionbtn) != null);
        TextView action = (TextView) list.findViewById(R.id.sysmsg_actionbtn);
        assertEquals("去看看", action.getText().toString());
        action.performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals("http://127.0.0.1/app/spring.html", open.getStringExtra("page_url"));

        // The intent captured from the click is reused unchanged, so page_url alone must be enough
        // to open the page.
        PushCampaignCenterActivity page = Robolectric.buildActivity(PushCampaignCenterActivity.class, open).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.m_compaign_webview)).getLastLoadedUrl();
        // Only the fixed prefix is compared; the uuid value is left open, and userId and sign are
        // checked by key, with sign's value unchecked.
        assertTrue(url, url.startsWith("http://127.0.0.1/app/spring.html?callType=android&v=1.0&returnType=json&uuid="));
        assertTrue(url, url.contains("&userId=10001&sign="));

        page.viewUser("20001");
        assertEquals("20001", shadowOf(page).getNextStartedActivity().getStringExtra("userId1"));
        // getLocation is expected to read these three saved values, so they are written just
        // before the call; the JSON keeps them as strings in the order longitude, latitude, addr.
        PrefsStore.saveString(page, "baidu_location_x", "116.42");
        PrefsStore.saveString(page, "baidu_location_y", "39.89");
        PrefsStore.saveString(page, "baidu_location_addr", "崇文门");
        assertEquals("{\"longitude\":\"116.42\",\"latitude\":\"39.89\",\"addr\":\"崇文门\"}", page.getLocation());
        // onCloseClick must finish the page, which isFinishing reports without running any further
        // lifecycle step.
        page.onCloseClick();
        assertTrue(page.isFinishing());
    }
}
