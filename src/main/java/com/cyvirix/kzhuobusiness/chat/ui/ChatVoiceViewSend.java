/*
 * Renders one outgoing voice-message row in a chat list: a timestamp, the current user's avatar,
 * the sender name, a duration label on a bubble that widens with clip length, and a play icon that
 * animates while this message is the one playing. setEmmessage binds a message and ends by calling
 * refreshStatus, which picks the spinner, play icon or resend icon from the message status and,
 * while a transfer is in progress, registers this view as the body's download callback. The
 * EMCallBack methods do not touch views themselves; they post CODE_* messages to mHandler. Tapping
 * the bubble plays through VoicePlayClickListener, and tapping the failure icon resends through
 * EMChatManager with a SendMessageCallback.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.chat.utils.ChatFileUtils;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.utils.DensityUtils;
import com.cyvirix.kzhuobusiness.utils.UserSession;

import java.util.Date;

/**
 * The view's context must be a ChatActivity, because setEmmessage casts getContext() to it to read
 * playMsgId and to build the play listener.
 */
public class ChatVoiceViewSend extends LinearLayout implements View.OnClickListener, EMCallBack, ChatMessageView {
    private EMMessage  mEmmessage;
    private ChatAvatarView mUserAvatar;
    private Bitmap           mAvatarBit;
    private TextView           mTimeStamp;
    /**
     * Time of the row shown above this one, passed in by setPreviousTime before setEmmessage runs;
     * a value below 1 means there is none and forces the timestamp to show.
     */
    private long               previousMsgTime;
    TextView                    chatvoice_progresstxt;
    private ImageView          chatvoice_send_status;
    private ProgressBar        chatvoice_progressbar;
    private ImageView        chatVoice_imageAnim;
    private View             chatVoice_len_img;
    private TextView         chatVoice_len_txt;
    private ChatNameView    nameV;
    private AvatarNameHolder avatarNameHolder;

    /**
     * Set to true when the user taps the bubble and reset on every bind, so a tap recorded for an
     * earlier message is not kept for the newly bound one.
     */
    boolean                    playOnDownloadSuccess=false;
    private VoiceMessageBody voiceMessageBody;
    VoicePlayClickListener voicePlayClickListener;
    
    public ChatVoiceViewSend(Context context) {
        super(context);
    }

    public ChatVoiceViewSend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

   

    /**
     * The root of msg_send_voice must be this class for the cast to hold; by the time inflate
     * returns, onFinishInflate has already looked up the child views.
     */
    public static ChatVoiceViewSend create(Context context) {
        return (ChatVoiceViewSend) inflate(context, R.layout.msg_send_voice, null);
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
        mTimeStamp = (TextView) findViewById(R.id.chatxt_timestamp);
        mUserAvatar = (ChatAvatarView) findViewById(R.id.chatxt_userhead);
        nameV = (ChatNameView) findViewById(R.id.chatVoice_name);
        // The holder gets no avatar view, so it binds only the name; the avatar image is set
        // directly in setEmmessage.
        avatarNameHolder = new AvatarNameHolder(null,nameV);
        
        chatVoice_len_txt= (TextView)findViewById(R.id.chatVoice_len_txt);
        chatVoice_len_img=findViewById(R.id.chatVoice_len_img);
        chatVoice_imageAnim = (ImageView) findViewById(R.id.chatVoice_imageAnim);
        chatvoice_progressbar = (ProgressBar) findViewById(R.id.chatvoice_progressbar);
        chatvoice_progresstxt = (TextView) findViewById(R.id.chatvoice_progresstxt);
        chatvoice_send_status = (ImageView) findViewById(R.id.chatvoice_send_status);
    }

    @Override
    public void setEmmessage(EMMessage emmessage,GroupRole role) {
        try {
            // Clears the per-message state left from the last bind before the new message is
            // applied.
            playOnDownloadSuccess=false;
            chatvoice_progresstxt.setText("");
            // A download registered for the previous message no longer reports to this row.
            if (voiceMessageBody != null)
                voiceMessageBody.setDownloadCallback(null);
            mEmmessage = emmessage;
            long currenttime = mEmmessage.getMsgTime();
            // The timestamp shows when this message is more than 25000 ms from the previous one,
            // or when no previous time is set. For example, with previous 1,000,000 and current
            // 1,020,000 the gap is 20000 and the label is hidden; at 1,030,000 it shows.
            if ((Math.abs(currenttime - previousMsgTime) > 25000 || previousMsgTime < 1)) {
                mTimeStamp.setText(DateUtils.getTimestampString(new Date(currenttime)));
                mTimeStamp.setVisibility(View.VISIBLE);
            } else {
                mTimeStamp.setVisibility(View.GONE);
            }
            // The avatar bitmap is cached in the field across binds and reloaded from the
            // "user_icon" session value only when it is missing or recycled; without a usable
            // bitmap the default avatar drawable is shown.
            if (mAvatarBit == null || mAvatarBit.isRecycled()) {
                String protraitImg = UserSession.getString(getContext(), "user_icon");
                if (protraitImg != null && protraitImg.length() > 0) {
                    mAvatarBit = ImageLoader.loadBitmap(protraitImg);
                }
            }
            if (mAvatarBit != null && !mAvatarBit.isRecycled()) {
                mUserAvatar.setImageBitmap(mAvatarBit);
            } else {
                
                mUserAvatar.setImageResource(R.drawable.avatar);
            }
            avatarNameHolder.bind(mEmmessage,role);
            
            // The bound message must carry a VoiceMessageBody; any other body makes the cast
            // throw, and the outer catch absorbs the exception.
            voiceMessageBody=(VoiceMessageBody)mEmmessage.getBody();
            int len=voiceMessageBody.getLength();
            if(len>0){
                chatVoice_len_txt.setText(len+"\"");
                chatVoice_len_txt.setVisibility(View.VISIBLE);
                //不同时长的语音，调节宽度
                RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)chatVoice_len_img.getLayoutParams();
                // Width is 60dp plus 2dp per second, capped at 60 seconds. For example, 10 s gives
                // 80dp and 90 s gives 60 + 120 = 180dp. When the length is 0 or less, only the
                // label is hidden and the width is left as it was.
                if(len<=60){
                    int warpdp=DensityUtils.dpToPx(60);
                    params.width=warpdp+DensityUtils.dpToPx(2)*len;
                }else{
                    int warpdp=DensityUtils.dpToPx(60);
                    params.width=warpdp+DensityUtils.dpToPx(2)*60;
                }
                chatVoice_len_img.setLayoutParams(params);
                
            }else{
                chatVoice_len_txt.setVisibility(View.INVISIBLE);
            }
            ChatActivity chatAct=(ChatActivity) getContext();
            // A new play listener is built on every bind so it always refers to the message now in
            // this row.
            voicePlayClickListener = new VoicePlayClickListener(emmessage, chatVoice_imageAnim, null, chatAct);
            chatVoice_len_img.setOnClickListener(this);
            // The animated drawable is restored only if ChatActivity records this message id as
            // playing and the shared VoicePlayClickListener.isPlaying flag is set; otherwise a
            // static frame is shown.
            if(chatAct.playMsgId != null && chatAct.playMsgId.equals(emmessage.getMsgId()) && VoicePlayClickListener.isPlaying)
            {
                chatVoice_imageAnim.setImageResource(R.drawable.voice_to_icon); 
                AnimationDrawable animationDrawable = (AnimationDrawable) chatVoice_imageAnim.getDrawable();
                animationDrawable.start();
            }
            else{
                chatVoice_imageAnim.setImageResource(R.drawable.chatto_voice_playing_f3);
            }
            
            refreshStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void refreshStatus(){
        try {
            
            // Messages with the "fromServer" attribute never show the resend icon. For them,
            // INPROGRESS shows the spinner and registers the download callback, SUCCESS and FAIL
            // show the play icon, and any other status leaves the views as they are.
            if (mEmmessage.getBooleanAttribute("fromServer", false)) {
                chatvoice_send_status.setVisibility(View.GONE);
                
                switch (mEmmessage.status) {
                    case INPROGRESS:
                        chatvoice_progressbar.setVisibility(View.VISIBLE);
                        chatvoice_progresstxt.setVisibility(View.VISIBLE);
                        chatVoice_imageAnim.setVisibility(View.GONE);
                        // This view receives download progress for the current body; setEmmessage
                        // clears the callback before rebinding so the old body stops reporting
                        // here.
                        voiceMessageBody.setDownloadCallback(this);
                        break;
                    case SUCCESS:
                    case FAIL:
                        chatvoice_progressbar.setVisibility(View.GONE);
                        chatvoice_progresstxt.setVisibility(View.GONE);
                        chatVoice_imageAnim.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            
            }else{
                switch (mEmmessage.status) {
                    case SUCCESS:
                        chatvoice_progressbar.setVisibility(View.GONE);
                        chatvoice_progresstxt.setVisibility(View.GONE);
                        chatVoice_imageAnim.setVisibility(View.VISIBLE);
                        chatvoice_send_status.setVisibility(View.GONE);
                        break;
                    case FAIL:
                        //显示重发按钮
                        chatvoice_progressbar.setVisibility(View.GONE);
                        chatvoice_progresstxt.setVisibility(View.GONE);
                        chatVoice_imageAnim.setVisibility(View.VISIBLE);
                        chatvoice_send_status.setVisibility(View.VISIBLE);
                        // The resend click listener is attached only in the FAIL branch, which is
                        // the only case that shows the icon.
                        chatvoice_send_status.setOnClickListener(this);
                        break;
                    case INPROGRESS:
                    // CREATE is treated like INPROGRESS: the spinner shows until the status
                    // changes.
                    case CREATE:
                        //首先显示菊花，直至完成
                        chatvoice_progressbar.setVisibility(View.VISIBLE);
                        chatvoice_progresstxt.setVisibility(View.VISIBLE);
                        chatVoice_imageAnim.setVisibility(View.GONE);
                        chatvoice_send_status.setVisibility(View.GONE);
                        voiceMessageBody.setDownloadCallback(this);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPreviousTime(long previousMsgTime) {
        this.previousMsgTime = previousMsgTime;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.chatVoice_len_img:
                    // The flag is set before play so that a play request made while the file is
                    // still loading stays recorded.
                    playOnDownloadSuccess=true;
                    if (voicePlayClickListener != null)
                        voicePlayClickListener.play();
                    break;
                case R.id.chatvoice_send_status:
                    // Resends only while the status is still FAIL, so a second tap after the
                    // status has changed does nothing. refreshStatus then redraws from whatever
                    // status the message has once sendMessage has been called.
                    if(mEmmessage.status == Status.FAIL)
                    {
                        sendMsgInBackground(mEmmessage);
                        refreshStatus();
                    }
                    
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /** 发送消息 */
    public void sendMsgInBackground(final EMMessage message) {
    	// The callback holds both this view and the message, so send results can come back through
    	// updateSendedView.
    	EMChatManager.getInstance().sendMessage(message, new SendMessageCallback(this, message));
    }
    
    final void updateSendedView(final EMMessage message) {
		// View.post runs the update task on the UI thread, whatever thread the send callback
		// arrives on.
		post(new UpdateSendedViewTask(this, message));
	}

    /**
     * Marks the current body as downloaded, sets its local path from the remote URL through
     * ChatFileUtils, marks the message SUCCESS, stores the change with updateMessageBody, and then
     * signals the handler. It uses mEmmessage at the time of the callback.
     */
    @Override
    public void onSuccess() {
        try {
            VoiceMessageBody voiceBody=(VoiceMessageBody)mEmmessage.getBody();
            voiceBody.downloaded=true;
            voiceBody.setLocalUrl(ChatFileUtils.getLocalPath(voiceBody.getRemoteUrl()));
            mEmmessage.status=Status.SUCCESS;
            EMChatManager.getInstance().updateMessageBody(mEmmessage);
            mHandler.sendEmptyMessage(CODE_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    @Override
    public void onProgress(int progress, String status) {
        // Only the percentage is forwarded, as arg1; the status string is ignored.
        Message message=mHandler.obtainMessage();
        message.what=CODE_PROGRESS;
        message.arg1=progress;
        mHandler.sendMessage(message);
    }

    @Override
    public void onError(int code, String message) {
        // The error code and text are dropped; the handler receives only CODE_FAIL.
        Message msg=mHandler.obtainMessage();
        msg.what=CODE_FAIL;
        mHandler.sendMessage(msg);
    }
    
    /**
     * These what-codes are the contract between the EMCallBack methods and MessageHandler.
     */
    private static final int CODE_SUCCESS=2;
    private static final int CODE_PROGRESS=1;
    private static final int CODE_FAIL=3;
    /**
     * The handler is created with the view and receives a reference to this instance.
     */
    private Handler mHandler=new MessageHandler(this);
}
