/*
 * Chat row view for a message that carries a text body, an optional group name, an optional remote
 * icon, the sender's avatar and name, and a timestamp. create inflates the layout, and
 * onFinishInflate finds the child views and wraps the avatar and name views in an
 * AvatarNameHolder. setEmmessage fills everything from the message's string attributes, catching
 * and printing any failure. setPreviousTime must run before setEmmessage for the timestamp gap
 * check to use the prior message.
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

public class ChatGAgreeReceive extends LinearLayout implements View.OnClickListener, ChatMessageView {

    private EMMessage mEmmessage;
    private TextView groupNameV, contentView;
    private ImageView iconView;
    private ChatNameView nameV;
    private ChatAvatarView avatarView;

    private AvatarNameHolder avatarNameHolder;

    private long previousMsgTime;
    private TextView timeStamp;
    /**
     * Handle to the icon load started by the last bind, kept so the next bind can cancel it.
     */
    private BitmapLoadTask iconLoadingTask;

    public static ChatGAgreeReceive create(Context ctx) {
        return (ChatGAgreeReceive) View.inflate(ctx, R.layout.msg_groupagree_receive, null);
    }

    public ChatGAgreeReceive(Context context) {
        super(context);
    }

    public ChatGAgreeReceive(Context context, AttributeSet attrs) {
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
        timeStamp = (TextView) findViewById(R.id.chatgagree_timestamp);

        avatarView = (ChatAvatarView) findViewById(R.id.chatgagree_userhead);
        groupNameV = (TextView) findViewById(R.id.chatgagree_title);

        contentView = (TextView) findViewById(R.id.chatgagree_contenttxt);
        iconView = (ImageView) findViewById(R.id.chatgagree_icon);
        nameV = (ChatNameView) findViewById(R.id.chatgagree_name);

        // Built once here; every bind reuses this holder for the avatar and name views.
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
            // The stamp shows when more than 25000 ms separate this message from the previous one,
            // or when previousMsgTime is below 1, as it is before any setPreviousTime call.
            boolean showTime = Math.abs(msgTime - previousMsgTime) > 25000 || previousMsgTime < 1;

            if (!showTime) {
                timeStamp.setVisibility(View.GONE);
            } else {
                timeStamp.setText(DateUtils.getTimestampString(new Date(msgTime)));
                timeStamp.setVisibility(View.VISIBLE);
            }

            String groupName = emmessage.getStringAttribute("name", null);
            // An empty or missing name attribute hides the title instead of leaving text from an
            // earlier bind.
            if (!TextUtils.isEmpty(groupName)) {
                groupNameV.setVisibility(View.VISIBLE);
                groupNameV.setText(groupName);
            } else {
                groupNameV.setVisibility(View.GONE);
            }

            // The earlier load is cancelled before the new URL is read, so a slow load for an
            // older message cannot overwrite this icon. The cancel happens even when the new
            // message has no icon.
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

    @Override
    public void onClick(View v) {

    }
}
