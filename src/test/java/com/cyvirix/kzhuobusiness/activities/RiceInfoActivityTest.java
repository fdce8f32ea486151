/*
 * Exercises RiceInfoActivity for post 701, opened through getLaunchIntent by a logged-in account.
 * The first test reads the collected amount, target and comments, posts a comment and gives a
 * reward. It then checks the chat message relayed to the poster and the reward's post seen on
 * reopening, and finally opens a chat. The second test adds nine posts and checks that loading
 * more appends the next page.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.kubang.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ForumReply;
import com.easemob.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ChatRelay;

@RunWith(RobolectricTestRunner.class)
public class RiceInfoActivityTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void gamePageShowsCommentsTakesAPostARewardAndOpensTheChat() {
        StandIns.server();
        Activity login = StandIns.login("13800000001");
        RiceInfoActivity rice = Robolectric.buildActivity(RiceInfoActivity.class,
                RiceInfoActivity.getLaunchIntent(login, "701", false)).setup().get();
        StandIns.waitFor(() -> "小明".equals(text(rice, R.id.ricedetail_name)));
        // Comments load separately from the details, so each is awaited on its own.
        StandIns.waitFor(() -> rice.allCommentAdapter.getCount() == 2);
        assertEquals("20元", text(rice, R.id.ricedetail_choudao));
        assertEquals("100元", text(rice, R.id.ricedetail_targetmoney));
        assertEquals("凑够一百元请大家吃火锅", text(rice, R.id.ricedetail_explain));
        // The newest comment is at position 0; the earlier reward appears there as a post in the
        // shop's name.
        assertEquals("老张火锅赏了20元", ((ForumReply) rice.allCommentAdapter.getItem(0)).content);


        rice.findViewById(R.id.riceinfo_comment).performClick();
        ((EditText) rice.findViewById(R.id.riceinfo_inputcomment)).setText("一起吃");
        // The sent comment goes to the top of the list, raising the count from 2 to 3.
        rice.findViewById(R.id.riceinfo_sendcomment).performClick();
        StandIns.waitFor(() -> rice.allCommentAdapter.getCount() == 3);
        assertEquals("一起吃", ((ForumReply) rice.allCommentAdapter.getItem(0)).content);

        rice.findViewById(R.id.riceinfo_dashang).performClick();
        // One reward raises the collected sum from 20元 to 25元, a reward of 5元.
        StandIns.waitFor(() -> "25元".equals(text(rice, R.id.ricedetail_choudao)));
        // The reward is also sent as a chat message with msg_type 6, taken from ChatRelay's box
        // for the poster kz20001.
        EMMessage reward = (EMMessage) ChatRelay.take("kz20001").get(0);
        assertEquals(6, reward.getIntAttribute("msg_type", -1));

        // the reward's post, in yuan, is among the comments when the page is opened again
        RiceInfoActivity again = Robolectric.buildActivity(RiceInfoActivity.class,
                RiceInfoActivity.getLaunchIntent(login, "701", false)).setup().get();
        // Reopening shows four comments: the two already there, the one typed and the reward's
        // post.
        StandIns.waitFor(() -> again.allCommentAdapter.getCount() == 4);
        // Posts are joined with ; on both sides, so the contains check matches one whole post, not
        // part of a longer one.
        String posts = ";";
        for (int i = 0; i < 4; i++)
            posts += ((ForumReply) again.allCommentAdapter.getItem(i)).content + ";";
        assertTrue(posts, posts.contains(";老张火锅赏了5元;"));

        rice.findViewById(R.id.riceinfo_chat).performClick();
        Intent chat = shadowOf(rice).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("kz20001", chat.getStringExtra("userId"));
    }

    @Test
    public void loadMoreAppendsTheNextPageOfComments() throws Exception {
        StandIns.server();
        Activity login = StandIns.login("13800000001");
        // Nine posts plus the two already on 701 make eleven, one more than the first page of ten.
        for (int i = 0; i < 9; i++)
            assertEquals("000", ShopApi.addTablePost("701", "第" + i + "条", null).optString("code"));
        RiceInfoActivity rice = Robolectric.buildActivity(RiceInfoActivity.class,
                RiceInfoActivity.getLaunchIntent(login, "701", false)).setup().get();
        StandIns.waitFor(() -> rice.allCommentAdapter.getCount() == 10);
        // startLoadMore requests the second page the way reaching the end of the list would.
        rice.mListView.startLoadMore();
        // the second page's one comment comes below the first page's ten
        StandIns.waitFor(() -> rice.allCommentAdapter.getCount() == 11);
    }
}
