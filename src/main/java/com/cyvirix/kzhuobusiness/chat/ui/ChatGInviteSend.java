/*
 * Chat row view for a message showing text, an optional group name, an optional remote icon, the
 * sender's avatar and name, and a timestamp, with no button or click handling. create inflates its
 * layout, and onFinishInflate finds the children. setPreviousTime records the prior message's
 * time, and setEmmessage fills everything, catching and printing any failure so a bad message
 * leaves the row partly bound.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapLoadTask;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.utils.TaskUtils;

import java.util.Date;

public class ChatGInviteSend extends LinearLayout implements ChatMessageView {

    private EMMessage mEmmessage;
    private TextView groupNameV, contentView;
    private ImageView iconView;
    private ChatNameView nameV;
    private ChatAvatarView avatarView;

    private AvatarNameHolder avatarNameHolder;

    private long previousMsgTime;
    private TextView timeStamp;
    private BitmapLoadTask iconLoadingTask;

    public static ChatGInviteSend create(Context ctx) {
        // The layout must have this class as its root for the cast to succeed.
        return (ChatGInviteSend) View.inflate(ctx, R.layout.msg_groupinvitesend, null);
    }

    public ChatGInviteSend(Context context) {
        super(context);
    }

    public ChatGInviteSend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onFinishInflate();
    }

    private void initView() {
        timeStamp = (TextView) findViewById(R.id.chatgin_timestamp);

        avatarView = (ChatAvatarView) findViewById(R.id.chatgin_userhead);
        groupNameV = (TextView) findViewById(R.id.chatgin_title);

        contentView = (TextView) findViewById(R.id.chatgin_contenttxt);
        iconView = (ImageView) findViewById(R.id.chatgin_icon);
        nameV = (ChatNameView) findViewById(R.id.chatgin_name);

        // The holder is created once and reused by every bind.
        avatarNameHolder = new AvatarNameHolder(avatarView, nameV);
    }

    @Override
    public void setEmmessage(EMMessage emmessage, GroupRole role) {
        try {
            mEmmessage = emmessage;
            // 内容
            String words = emmessage.getStringAttribute("words", null);
            contentView.setText(words);

            long msgTime = mEmmessage.getMsgTime();
            // Example: a previous message at 60000 ms and this one at 90000 ms make a 30000 ms
            // gap, over 25000, so the stamp shows. Any message shows it while previousMsgTime is
            // still 0.
            boolean showTime = Math.abs(msgTime - previousMsgTime) > 25000 || previousMsgTime < 1;

            if (!showTime) {
                timeStamp.setVisibility(View.GONE);
            } else {
                timeStamp.setText(DateUtils.getTimestampString(new Date(msgTime)));
                timeStamp.setVisibility(View.VISIBLE);
            }

            String groupName = emmessage.getStringAttribute("name", null);
            // The title hides when the name attribute is absent or empty, clearing text left from
            // an earlier bind.
            if (!TextUtils.isEmpty(groupName)) {
                groupNameV.setVisibility(View.VISIBLE);
                groupNameV.setText(groupName);
            } else {
                groupNameV.setVisibility(View.GONE);
            }

            // The previous icon load is cancelled first, even if this message has no icon URL, so
            // a late result cannot land in this ImageView.
            TaskUtils.cancelTasks(true, iconLoadingTask);
            final String iconUrl = emmessage.getStringAttribute("icon", null);
            if (!TextUtils.isEmpty(iconUrl)) {
                iconView.setVisibility(View.VISIBLE);
                iconLoadingTask = ImageLoader.load(iconUrl, iconView, null);
            } else {
                iconView.setVisibility(View.GONE);
            }

            // 绑定头像名字
            avatarNameHolder.bind(mEmmessage, role);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPreviousTime(long prevMsgTime) {
        previousMsgTime = prevMsgTime;
    }
}
