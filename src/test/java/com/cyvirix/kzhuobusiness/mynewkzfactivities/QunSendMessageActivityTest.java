/*
 * Runs the group message page as one flow. It loads three fans and sends a text and a reward to
 * all of them. It then enters edit mode, picks one fan and sends a text and a reward to that fan
 * only. send and reward repeat the clicks each round needs. The last checks read what ChatRelay
 * collected for two chat users.
 */
package com.cyvirix.kzhuobusiness.mynewkzfactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ChatRelay;

/** The group message page (MykzsubFragment3): to all fans, or to the fans picked in edit mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class QunSendMessageActivityTest {

    private QunSendMessageActivity qun;

    private void send(String text) {
        // chat is pressed first so the input row is open before its text is set and
        // riceinfo_sendcomment is pressed.
        qun.findViewById(R.id.chat).performClick();
        ((EditText) qun.findViewById(R.id.riceinfo_inputcomment)).setText(text);
        qun.findViewById(R.id.riceinfo_sendcomment).performClick();
    }

    private void reward() {
        // dashang opens a dialog in which addbutton is pressed once and btnselect confirms; the
        // toasts expect 2 yuan each after that single press.
        qun.findViewById(R.id.dashang).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.addbutton).performClick();
        dialog.findViewById(R.id.btnselect).performClick();
    }

    private static String text(EMMessage m) {
        return ((TextMessageBody) m.getBody()).getMessage();
    }

    @Test
    public void groupMessageAndRewardToAllFansThenToThePickedOne() {
        StandIns.server();
        StandIns.login("13800000001");
        qun = Robolectric.buildActivity(QunSendMessageActivity.class).setup().get();
        ListView list = (ListView) qun.findViewById(R.id.kzfriendlist);
        // A ListView creates children only for rows it lays out, so the tall h1200dp screen from
        // @Config is what lets all three rows count as children.
        StandIns.waitFor(() -> list.getChildCount() == 3);
        // Outside edit mode the reward button reads 全赏 (reward all); in edit mode it reads 打赏,
        // which the later wait uses as its sign.
        assertEquals("全赏", ((TextView) qun.findViewById(R.id.dashang)).getText().toString());

        send("周末八折");
        StandIns.waitFor(() -> "发送成功，已推送给2位用户".equals(ShadowToast.getTextOfLatestToast()));
        reward();
        StandIns.waitFor(() -> "已打赏2位桌友，每位2元".equals(ShadowToast.getTextOfLatestToast()));

        qun.findViewById(R.id.btn_edit).performClick();
        StandIns.waitFor(() -> "打赏".equals(((TextView) qun.findViewById(R.id.dashang)).getText().toString()));
        // Picks the third row; the selection counter must then read one person.
        shadowOf(list).performItemClick(2);
        assertTrue(((TextView) qun.findViewById(R.id.selectnumber)).getText().toString().contains("已选: 1人"));
        send("小明你好");
        reward();
        StandIns.waitFor(() -> "打赏成功...".equals(ShadowToast.getTextOfLatestToast()));
        // kz20001 holds the text first, then the reward with msg_type 6, while kz20003 gets
        // nothing, so only the picked fan was addressed.
        List<Object> box = ChatRelay.take("kz20001");
        assertEquals("小明你好", text((EMMessage) box.get(0)));
        assertEquals("老张火锅赏了你2元", text((EMMessage) box.get(1)));
        assertEquals(6, ((EMMessage) box.get(1)).getIntAttribute("msg_type", -1));
        assertTrue(ChatRelay.take("kz20003").isEmpty());
    }
}
