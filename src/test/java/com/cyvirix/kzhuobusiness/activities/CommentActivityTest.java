/*
 * Tests replying to a customer review. CommentActivity lists the reviews, a row's reply button
 * starts KouBeiReply with the review's post id, and a sent reply must show under that review.
 * firstReview is called before and after the reply, and each call builds a new CommentActivity
 * that loads again, so the second call sees what the server stored.
 */
package com.cyvirix.kzhuobusiness.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /** Opens the reviews and returns the first row, once the counts and the first page are in. */
    private static View firstReview() {
        final CommentActivity activity = Robolectric.buildActivity(CommentActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_comment);
        // The adapter and the review counts arrive asynchronously, so the wait covers both before
        // the asserts read them.
        StandIns.waitFor(() -> activity.mCommentAdapter != null && activity.tv_cha_num.length() > 0);
        assertEquals("1", activity.tv_hao_num.getText().toString());
        assertEquals("1", activity.tv_cha_num.getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is inflated with no convertView, and its context is the CommentActivity; the test
        // later casts that context back to read the intent the reply button starts.
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void aReplyIsStoredWithItsReview() {
        StandIns.server();
        StandIns.login("13800000001");
        View review = firstReview();
        assertEquals("等位太久了。", ((TextView) review.findViewById(R.id.tv_content)).getText().toString());
        // The reply block stays hidden while the review has no replies.
        assertEquals(View.GONE, review.findViewById(R.id.layout).getVisibility());
        review.findViewById(R.id.btn_huifu).performClick();
        Intent open = shadowOf((CommentActivity) review.getContext()).getNextStartedActivity();
        // The reply screen is told which review it answers through replyPostId, 502 for the first
        // row.
        assertEquals("502", open.getStringExtra("replyPostId"));

        final KouBeiReply reply = Robolectric.buildActivity(KouBeiReply.class, open).setup().get();
        assertEquals("等位太久了。", ((TextView) reply.findViewById(R.id.tv_content)).getText().toString());
        reply.findViewById(R.id.btn_send).performClick();
        // The empty-text check is synchronous, since its toast is already there right after the
        // click.
        assertEquals("简介不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.et_profile)).setText("抱歉久等，下次送饮料");
        reply.findViewById(R.id.btn_send).performClick();
        // A successful send finishes KouBeiReply and starts CommentActivity again, as the next
        // started intent shows.
        StandIns.waitFor(() -> reply.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(CommentActivity.class.getName(), shadowOf(reply).getNextStartedActivity().getComponent().getClassName());

        ViewGroup replies = (ViewGroup) firstReview().findViewById(R.id.layout);
        assertEquals(View.VISIBLE, replies.getVisibility());
        // Child 3 of the first reply row holds the reply text, so this index follows that row's
        // layout order.
        assertEquals("抱歉久等，下次送饮料", ((TextView) ((ViewGroup) replies.getChildAt(0)).getChildAt(3)).getText().toString());
    }
}
