/*
 * Two tests of the broadcast feed screens, each run after StandIns' server start and a shop login.
 * The first hosts WeiboListFragment in a bare activity, checks its three posts and its mention
 * banner, and rewards the author of the third post. The second publishes a post through
 * SendBroadcastActivity, then opens post 901 in WeiboDetailActivity and comments on it.
 */
package com.cyvirix.weibo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.weibo.activity.SendBroadcastActivity;
import com.cyvirix.weibo.activity.WeiboDetailActivity;
import com.cyvirix.weibo.bean.WeiboBean;
import com.cyvirix.weibo.view.WeiboEditText;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ChatRelay;

/** The broadcast feed, a post's page and writing a post, against the weibo server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeiboScreensTest {

    @Before
    public void setUp() {
        StandIns.server();
        StandIns.login("13800000001");
    }

    @Test
    public void feedShowsThePostsAndTheMentionAndRewardsAnAuthor() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final WeiboListFragment feed = new WeiboListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // The feed is loaded once weiboList holds three posts; the mention banner is checked only
        // after that.
        StandIns.waitFor(() -> feed.weiboList.size() == 3);
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_at).getVisibility());
        assertEquals("小明提到了你", ((TextView) host.findViewById(R.id.tv_at_desc)).getText().toString());

        // getView is called on the adapter directly, so the row exists without being on screen;
        // its reward view carries the WeiboBean of post 901 as its tag.
        View row = feed.adapter.getView(2, null, feed.listView);
        assertEquals("901", ((WeiboBean) row.findViewById(R.id.layout_weibo_dashang).getTag()).getMsgId());
        row.findViewById(R.id.layout_weibo_dashang).performClick();
        // isReward turning "1" on the third post marks the reward as done; the reward message is
        // the last in kz20001's box, hence box.size() - 1.
        StandIns.waitFor(() -> "1".equals(feed.weiboList.get(2).getIsReward()));
        List<Object> box = ChatRelay.take("kz20001");
        assertEquals("老张火锅打赏了你5.00元", ((TextMessageBody) ((EMMessage) box.get(box.size() - 1)).getBody()).getMessage());
    }

    @Test
    public void postIsPublishedAndCommented() {
        SendBroadcastActivity send = Robolectric.buildActivity(SendBroadcastActivity.class).setup().get();
        // With empty content the send only shows a toast and the activity stays open; the second
        // press, after the text is set, must finish it.
        send.findViewById(R.id.topbar_rigthimage).performClick();
        assertEquals("说点什么再发吧", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((WeiboEditText) send.findViewById(R.id.et_content)).setText("本店新推出麻辣锅底");
        send.findViewById(R.id.topbar_rigthimage).performClick();
        StandIns.waitFor(() -> send.isFinishing());

        WeiboBean post = new WeiboBean();
        post.setMsgId("901");
        // A bean with only msgId 901 set is enough to open its page through getLaunchIntent.
        final WeiboDetailActivity detail = Robolectric.buildActivity(WeiboDetailActivity.class,
                WeiboDetailActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), post, true)).setup().get();
        final TextView count = (TextView) detail.findViewById(R.id.tv_comment_count);
        // The count reads 评论1 once loaded and 评论2 after the submit, so each submit adds exactly
        // one.
        StandIns.waitFor(() -> "评论1".equals(count.getText().toString()));
        ((WeiboEditText) detail.findViewById(R.id.et_comment)).setText("欢迎再来");
        detail.findViewById(R.id.tv_comment_submit).performClick();
        StandIns.waitFor(() -> "评论2".equals(count.getText().toString()));
        // After a submit the input bar is GONE, not just invisible.
        assertTrue(detail.findViewById(R.id.layout_input_bar).getVisibility() == View.GONE);
    }
}
