/*
 * Draws one outgoing message row: the text with emoticons, an optional timestamp, the local user's
 * avatar, and a spinner or failure icon driven by the message status. Tapping the failure icon
 * resends the message when the device has a network connection. Before sending, the status is set
 * back to CREATE so that the spinner appears at once, and BegSendCallback is given this view. As
 * in the received rows, setPreviousTime must come before setEmmessage for the timestamp rule.
 * Exceptions are printed and swallowed.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.NetUtils;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUser;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.chat.utils.SmileUtils;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.views.CircleImageView;

import java.util.Date;

/**
 * 求打赏 - 发送者
 */
public class ChatBegViewSend extends LinearLayout implements View.OnClickListener, ChatItemView {

    private CircleImageView mUserAvatar;
    /**
     * Kept across binds. Once a valid bitmap is loaded, later binds reuse it and do not read the
     * preference again.
     */
    private Bitmap mAvatarBit;
    private TextView mTimeStamp, mBegContent;
    /**
     * Failure icon. It is visible only in FAIL status and is the tap target for resending.
     */
    private ImageView mMsgStatus;
    private ProgressBar mProgressBar;
    private TextView mDelivered;

    private EMMessage mEmmessage;
    /**
     * Previous row's message time in milliseconds. A value below 1 forces the timestamp to show.
     */
    private long previousMsgTime;
    /**
     * The last toast shown. It is cancelled before a new one, so repeated taps replace the message
     * instead of queuing more.
     */
    private Toast mToast;
    private ChatUser mHxUserInfo;

    public ChatBegViewSend(Context context) {
        super(context);
    }

    public ChatBegViewSend(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ChatBegViewSend(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called even when initView failed, so the framework's inflation contract still holds.
        super.onFinishInflate();
    }

    private void initView() {
        mBegContent = (TextView) findViewById(R.id.sendbeg_content);
        mTimeStamp = ((TextView) findViewById(R.id.sendtxt_timestamp));
        mUserAvatar = ((CircleImageView) findViewById(R.id.sendtxt_userhead));
        mUserAvatar.setOnClickListener(this);

        mMsgStatus = ((ImageView) findViewById(R.id.sendtxt_status));
        mProgressBar = ((ProgressBar) findViewById(R.id.sendtxt_sending));
        mDelivered = ((TextView) findViewById(R.id.sendtxt_delivered));

        mBegContent.setOnClickListener(this);
        mMsgStatus.setOnClickListener(this);
    }

    @Override
    public void setEmmessage(EMMessage emmessage) {
        try {
            this.mEmmessage = emmessage;

            MessageBody msgBody = mEmmessage.getBody();
            // Non-text bodies show a fixed mismatch notice instead of content.
            if ((msgBody instanceof TextMessageBody)) {
                TextMessageBody txtBody = (TextMessageBody) msgBody;
                Spannable span = SmileUtils.getSmiledText(getContext(), txtBody
                        .getMessage());
                // The SPANNABLE buffer type keeps the emoticon spans from getSmiledText.
                mBegContent.setText(span, TextView.BufferType.SPANNABLE);
            } else
                mBegContent.setText("消息类型不符");

            long msgtime = this.mEmmessage.getMsgTime();
            // The timestamp shows when this message is more than 25000 ms from the previous one,
            // or when there is no previous one. For example, previous 50000 and current 60000 give
            // a gap of 10000, so it is hidden.
            if ((Math.abs(msgtime - previousMsgTime) > 25000)
                    || (previousMsgTime < 1)) {
                mTimeStamp.setText(DateUtils.getTimestampString(new Date(
                        msgtime)));
                mTimeStamp.setVisibility(View.VISIBLE);
            } else {
                mTimeStamp.setVisibility(View.GONE);
            }

            // Runs on every bind, so a reused row never keeps the spinner or failure icon of the
            // message it showed before.
            refreshStatus();

            // update user avatar
            if (mAvatarBit == null || mAvatarBit.isRecycled()) {
                // The local user's avatar URL comes from the "user_icon" preference, not from the
                // message sender.
                String selfIconUrl = PrefsStore
                        .getStringOrEmpty(getContext(), "user_icon");
                // A null or empty URL leaves mAvatarBit null, and the default icon is used.
                if (selfIconUrl != null && selfIconUrl.length() > 0)
                    mAvatarBit = BitmapCache.getInstance().get(
                            selfIconUrl);
            }

            if (mAvatarBit != null && !mAvatarBit.isRecycled())
                mUserAvatar.setImageBitmap(mAvatarBit);
            else
                mUserAvatar.setImageResource(R.drawable.defaulticon);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void refreshStatus() {
        try {
            // CREATE and INPROGRESS show the spinner, SUCCESS hides both views, and FAIL shows
            // only the failure icon. Any other status leaves both visibilities unchanged.
            switch (mEmmessage.status) {
                case CREATE:
                case INPROGRESS:
                    mProgressBar.setVisibility(View.VISIBLE);
                    mMsgStatus.setVisibility(View.GONE);
                    break;
                case SUCCESS:
                    mMsgStatus.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case FAIL:
                    mMsgStatus.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.sendtxt_userhead:
                    // Opens the profile only when mHxUserInfo holds a user id.
                    if (mHxUserInfo != null && mHxUserInfo.userId != null) {
                        // 打开用户详情页
                        Intent intent = PersonalHomePageActivity.getLaunchIntent(getContext(), mHxUserInfo.userId);
                        getContext().startActivity(intent);
                    }
                    break;
                case R.id.sendtxt_status:
                    // Resends only from FAIL; taps in any other state are ignored.
                    if (mEmmessage.status == EMMessage.Status.FAIL) {
                        if (!NetUtils.hasNetwork(getContext())) {
                            // Cancels the previous toast first so that only one warning is on
                            // screen.
                            if (mToast != null)
                                mToast.cancel();
                            mToast = Toast.makeText(getContext(),
                                    "网络无连接，好无奈呀", Toast.LENGTH_SHORT);
                            mToast.show();
                        } else {
                            // The status must change before refreshStatus, so the spinner replaces
                            // the failure icon while the resend runs.
                            mEmmessage.status = EMMessage.Status.CREATE;
                            refreshStatus();
                            // Sends the same message object again. Its result is delivered to a
                            // BegSendCallback that holds this view.
                            EMChatManager.getInstance().sendMessage(mEmmessage,
                                    new BegSendCallback(this));
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPreviousTime(long previousTime) {
        this.previousMsgTime = previousTime;
    }

}
