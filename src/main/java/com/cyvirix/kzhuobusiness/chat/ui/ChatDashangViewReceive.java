/*
 * Draws one received message row whose text goes into the chatdashang_content view. It renders the
 * body with emoticons, shows a timestamp only when this message is far enough from the previous
 * one, and shows the sender's avatar, which opens the sender's profile when tapped. The child
 * views are found once after inflation. Each call to setEmmessage reads the body, the time and the
 * sender, and keeps the resolved ChatUser for onClick. setPreviousTime has to be called first so
 * that the timestamp rule compares against the right neighbour. All entry points print and swallow
 * exceptions.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUser;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUserCache;
import com.cyvirix.kzhuobusiness.chat.utils.SmileUtils;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.views.CircleImageView;

import java.util.Date;

/**
 * 打赏 - 接收者
 */
public class ChatDashangViewReceive extends LinearLayout implements
        View.OnClickListener, ChatItemView {

    private CircleImageView mUserAvatar;
    /**
     * Reset on every bind, so the avatar is always fetched again from the bitmap cache.
     */
    private Bitmap mAvatarBit;
    private TextView mTimeStamp, mContentText;
    private EMMessage mEmmessage;
    /**
     * Previous message time in milliseconds. Values below 1 mean there is no previous message, and
     * the timestamp shows.
     */
    private long previousMsgTime;
    /**
     * Filled in by setEmmessage from ChatUserCache. It stays null for senders not in the cache.
     */
    private ChatUser mHxUserInfo;

    public ChatDashangViewReceive(Context context) {
        super(context);
    }

    public ChatDashangViewReceive(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ChatDashangViewReceive(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after initView even when initView threw, so inflation still completes.
        super.onFinishInflate();
    }

    private void initView() {
        mTimeStamp = ((TextView) findViewById(R.id.chatxt_timestamp));

        mUserAvatar = ((CircleImageView) findViewById(R.id.chatxt_userhead));
        mUserAvatar.setOnClickListener(this);

        mContentText = ((TextView) findViewById(R.id.chatdashang_content));
    }

    @Override
    public void setEmmessage(EMMessage emmessage) {
        try {
            this.mEmmessage = emmessage;

            MessageBody msgBody = mEmmessage.getBody();
            // Only text bodies are rendered; any other type shows the mismatch notice.
            if ((msgBody instanceof TextMessageBody)) {
                TextMessageBody txtBody = (TextMessageBody) msgBody;
                Spannable span = SmileUtils.getSmiledText(getContext(), txtBody
                        .getMessage());
                // The SPANNABLE buffer keeps the emoticon spans produced by getSmiledText.
                mContentText.setText(span, TextView.BufferType.SPANNABLE);
            } else
                mContentText.setText("消息类型不符");

            long msgtime = this.mEmmessage.getMsgTime();
            // Shown when the two times differ by more than 25000 ms either way. For example,
            // previous 200000 and current 190000 give a gap of 10000, so it is hidden; current
            // 240000 gives 40000, so it is shown.
            if ((Math.abs(msgtime - previousMsgTime) > 25000)
                    || (previousMsgTime < 1)) {
                mTimeStamp.setText(DateUtils.getTimestampString(new Date(
                        msgtime)));
                mTimeStamp.setVisibility(View.VISIBLE);
            } else {
                mTimeStamp.setVisibility(View.GONE);
            }

            // update user avatar
            mAvatarBit = null;
            // Always true, because mAvatarBit was nulled just before; the sender lookup runs on
            // each bind.
            if (mAvatarBit == null || mAvatarBit.isRecycled()) {
                mHxUserInfo = ChatUserCache.getCachedUser(this.mEmmessage
                        .getFrom());
                // A missing sender, or a null or empty avatarUrl, leaves mAvatarBit null, and the
                // default icon is shown.
                if (mHxUserInfo != null && mHxUserInfo.avatarUrl != null
                        && mHxUserInfo.avatarUrl.length() > 0)
                    mAvatarBit = BitmapCache.getInstance().get(
                            mHxUserInfo.avatarUrl);
            }

            // Recycled bitmaps are never set on the view; the default icon replaces them.
            if (mAvatarBit != null && !mAvatarBit.isRecycled())
                mUserAvatar.setImageBitmap(mAvatarBit);
            else
                mUserAvatar.setImageResource(R.drawable.defaulticon);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPreviousTime(long previousTime) {
        this.previousMsgTime = previousTime;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only senders resolved at bind time with a non-null user id open the profile page.
            if (mHxUserInfo != null && mHxUserInfo.userId != null) {
                // 打开用户详情页
                Intent intent = PersonalHomePageActivity.getLaunchIntent(
                        getContext(), mHxUserInfo.userId);
                getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
