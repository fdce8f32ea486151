/*
 * Chat row view for a message with text, an optional group name, an optional icon, an avatar, a
 * name, a timestamp and an optional action button. setEmmessage fills the views from message
 * attributes. Tapping the button reads the message's gUrl attribute and runs a GroupInviteTask for
 * it. The task field and the progress dialog are package-private, so classes in this package, such
 * as the task and the dismiss listener that receive this view, can reach them. showProgressDialog
 * creates the dialog once and reuses it.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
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
import com.cyvirix.kzhuobusiness.views.DialogFactory;

import java.util.Date;

import org.json.JSONObject;

public class ChatGInviteReceive extends LinearLayout implements View.OnClickListener, ChatMessageView {

    private EMMessage mEmmessage;
    private TextView groupNameV, contentView, lookBtnView;
    private ImageView iconView;
    private ChatNameView nameV;
    private ChatAvatarView avatarView;
    /**
     * 处理头像和名字的绑定
     */
    private AvatarNameHolder avatarNameHolder;

    private long previousMsgTime;
    private TextView timeStamp;
    /**
     * Icon load from the last bind, cancelled at the start of the next one.
     */
    private BitmapLoadTask iconLoadingTask;

    public static ChatGInviteReceive create(Context ctx) {
        return (ChatGInviteReceive) View.inflate(ctx, R.layout.msg_groupinvite, null);
    }

    public ChatGInviteReceive(Context context) {
        super(context);
    }

    public ChatGInviteReceive(Context context, AttributeSet attrs) {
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
        lookBtnView = (TextView) findViewById(R.id.chatgin_btn);
        // Only the button is wired to onClick; taps elsewhere on the row do not start the invite.
        lookBtnView.setOnClickListener(this);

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
            // Same 25000 ms rule as the other chat rows: the stamp is hidden only when a previous
            // time is set and lies within 25 s of this one.
            boolean showTime = Math.abs(msgTime - previousMsgTime) > 25000 || previousMsgTime < 1;

            if (!showTime) {
                timeStamp.setVisibility(View.GONE);
            } else {
                timeStamp.setText(DateUtils.getTimestampString(new Date(msgTime)));
                timeStamp.setVisibility(View.VISIBLE);
            }

            String btnText = emmessage.getStringAttribute("btn_text", null);
            // A missing or empty btn_text hides the button, which also removes the only way to
            // trigger onClick.
            if (TextUtils.isEmpty(btnText)) {
                lookBtnView.setVisibility(View.GONE);
            } else {
                lookBtnView.setVisibility(View.VISIBLE);
                lookBtnView.setText(btnText);
            }

            String groupName = emmessage.getStringAttribute("name", null);
            if (!TextUtils.isEmpty(groupName)) {
                groupNameV.setVisibility(VISIBLE);
                groupNameV.setText(groupName);
            } else {
                groupNameV.setVisibility(View.GONE);
            }

            // Cancelling before the new load keeps a late result for an older message from
            // replacing this icon.
            TaskUtils.cancelTasks(true, iconLoadingTask);
            final String iconUrl = emmessage.getStringAttribute("icon", null);
            if (!TextUtils.isEmpty(iconUrl)) {
                iconView.setVisibility(View.VISIBLE);
                iconLoadingTask = ImageLoader.load(iconUrl, iconView, null);
            } else {
                iconView.setVisibility(View.GONE);
            }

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
        // 目标群的url
        String groupUrl = mEmmessage.getStringAttribute("gUrl", null);
        // No task starts when the message has no gUrl.
        if (!TextUtils.isEmpty(groupUrl)) {
            // An invite task still running from an earlier tap is cancelled, so only the latest
            // one is in flight.
            TaskUtils.cancelTasks(true, ginvateTask);
            ginvateTask = new GroupInviteTask(ChatGInviteReceive.this, groupUrl);
            // The single empty-string argument goes to the task's doInBackground.
            ginvateTask.execute("");
        }
    }

    AsyncTask<String, String, JSONObject> ginvateTask;
    ProgressDialog progressDialog;

    @SuppressWarnings("deprecation")
	final void showProgressDialog() {
        // The dialog and its dismiss listener are created on the first call only; later calls just
        // show it again.
        if (null == progressDialog) {
            progressDialog = DialogFactory.createProgressDialog(getContext(), "");
            progressDialog.setOnDismissListener(new ProgressDismissListener(this));
        }
        progressDialog.show();
    }
}
