/*
 * Renders one received voice message in a chat list and follows its download. setEmmessage binds
 * the avatar and name, sizes the bubble from the clip length and builds a VoicePlayClickListener
 * for taps. It restarts the playing animation if ChatActivity's playMsgId names this message.
 * While the message is INPROGRESS the row registers itself as the download callback. onProgress,
 * onSuccess and onError then pass results to mHandler as CODE_PROGRESS, CODE_SUCCESS and
 * CODE_FAIL.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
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
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.chat.utils.ChatFileUtils;
import com.cyvirix.kzhuobusiness.utils.DensityUtils;

public class ChatVoiceViewReceive extends LinearLayout implements
		View.OnClickListener, EMCallBack, ChatMessageView {

	private final static int CODE_PROGRESS = 1;
	private final static int CODE_SUCCESS = 2;
	private final static int CODE_FAIL = 3;
	private TextView mTimeStamp;
	private ChatAvatarView mUserAvatar;
	private EMMessage mEmmessage;
	private ProgressBar chatvoice_progressbar;
	TextView chatvoice_progresstxt;
	private View chatVoice_len_img;
	private TextView chatVoice_len_txt;
	private ImageView chatVoice_imageAnim;
	private ImageView iv_unread_voice;
	private AnimationDrawable voiceAnimation;
	private long previousMsgTime;
	private AvatarNameHolder avatarNameHolder;
	private ChatNameView nameV;
	private VoiceMessageBody voiceMessageBody;
	/**
	 * Reset on each binding and set on every tap, so it reflects a tap on the current message
	 * only.
	 */
	boolean playOnDownloadSuccess = false;
	VoicePlayClickListener voicePlayClickListener;
	private Handler mHandler = new VoiceHandler(this);

	/**
	 * The root element of msg_received_voice must be this class, or the cast fails.
	 */
	public static ChatVoiceViewReceive create(Context context) {
		return (ChatVoiceViewReceive) View.inflate(context,
				R.layout.msg_received_voice, null);
	}

	public ChatVoiceViewReceive(Context context) {
		super(context);
	}

	public ChatVoiceViewReceive(Context context, AttributeSet attrs) {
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

	public void setPreviousTime(long previousMsgTime) {
		this.previousMsgTime = previousMsgTime;
	}

	private void initView() {
		mTimeStamp = (TextView) findViewById(R.id.chatxt_timestamp);
		mUserAvatar = (ChatAvatarView) findViewById(R.id.chatxt_userhead);
		nameV = (ChatNameView) findViewById(R.id.chatVoice_name);
		avatarNameHolder = new AvatarNameHolder(mUserAvatar, nameV);

		this.chatVoice_len_txt = (TextView) findViewById(R.id.chatVoice_len_txt);
		this.chatVoice_imageAnim = (ImageView) findViewById(R.id.chatVoice_imageAnim);
		this.iv_unread_voice = (ImageView) findViewById(R.id.iv_unread_voice);
		this.chatVoice_len_img = findViewById(R.id.chatVoice_len_img);
		this.chatvoice_progressbar = (ProgressBar) findViewById(R.id.chatvoice_progressbar);
		this.chatvoice_progresstxt = (TextView) findViewById(R.id.chatvoice_progresstxt);
	}

	@Override
	public void setEmmessage(EMMessage emMessage, GroupRole role) {
		try {
			playOnDownloadSuccess = false;
			// Cleared so progress text from the previous message does not show on this one.
			chatvoice_progresstxt.setText("");
			// A download registered for the previous message no longer reports to this row.
			if (voiceMessageBody != null)
				voiceMessageBody.setDownloadCallback(null);
			mEmmessage = emMessage;
			avatarNameHolder.bind(mEmmessage, role);

			voiceMessageBody = (VoiceMessageBody) mEmmessage.getBody();
			int len = voiceMessageBody.getLength();
			// Bubble width grows 2dp per second on a 60dp base and stops at 60 seconds. A
			// 10-second clip gives 80dp, and a 90-second clip gives the same as 60 seconds, 180dp.
			if (len > 0) {
				chatVoice_len_txt.setText(len + "\"");
				chatVoice_len_txt.setVisibility(View.VISIBLE);
				android.widget.RelativeLayout.LayoutParams p = ((RelativeLayout.LayoutParams) chatVoice_len_img
						.getLayoutParams());
				if (len <= 60) {
					p.width = DensityUtils.dpToPx(60)
							+ len
							* DensityUtils.dpToPx(2);
				} else {
					p.width = DensityUtils.dpToPx(60)
							+ DensityUtils.dpToPx(2)
							* 60;
				}
				chatVoice_len_img.setLayoutParams(p);
			} else {
				chatVoice_len_txt.setVisibility(View.INVISIBLE);
			}

			// The view must be inflated with a ChatActivity context. Any other context throws
			// here, and the catch leaves the rest of the binding undone.
			ChatActivity chatActivity = (ChatActivity) getContext();
			voicePlayClickListener = new VoicePlayClickListener(mEmmessage,
					chatVoice_imageAnim, iv_unread_voice, chatActivity);
			chatVoice_len_img.setOnClickListener(this);

			String playMsgId = chatActivity.playMsgId;
			// Only the message ChatActivity is currently playing gets the running animation. Every
			// other row shows the still frame, which also covers a recycled row that last showed
			// the playing message.
			if (playMsgId != null
					&& playMsgId.equals(mEmmessage.getMsgId())
					&& VoicePlayClickListener.isPlaying) {
				chatVoice_imageAnim.setImageResource(R.drawable.voice_from_icon);
				voiceAnimation = (AnimationDrawable) chatVoice_imageAnim
						.getDrawable();
				voiceAnimation.start();
			} else {
				chatVoice_imageAnim
						.setImageResource(R.drawable.chatfrom_voice_playing_f3);
			}
			refreshStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The unread dot follows isListened. Only INPROGRESS registers this row as the download
	 * callback; FAIL and SUCCESS swap the spinner for the voice icon, and other statuses leave the
	 * visibility unchanged.
	 */
	public void refreshStatus() {
		try {
			if (mEmmessage.isListened()) {
				iv_unread_voice.setVisibility(View.INVISIBLE);
			} else {
				iv_unread_voice.setVisibility(View.VISIBLE);
			}
			switch (mEmmessage.status) {
			case INPROGRESS:
				chatvoice_progressbar.setVisibility(View.VISIBLE);
				chatvoice_progresstxt.setVisibility(View.VISIBLE);
				chatVoice_imageAnim.setVisibility(View.GONE);
				voiceMessageBody.setDownloadCallback(this);
				break;
			case FAIL:
			case SUCCESS:
				chatvoice_progressbar.setVisibility(View.GONE);
				chatvoice_progresstxt.setVisibility(View.GONE);
				chatVoice_imageAnim.setVisibility(View.VISIBLE);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The flag is set even when voicePlayClickListener is null and nothing plays.
		playOnDownloadSuccess = true;
		if (voicePlayClickListener != null) {
			voicePlayClickListener.play();
		}
	}

	@Override
	public void onSuccess() {
		try {
			// Records the file as downloaded at the local path derived from its remote URL. It
			// marks the message SUCCESS and saves the body before posting CODE_SUCCESS, so the
			// stored message and the redraw agree.
			VoiceMessageBody msgBody = (VoiceMessageBody) mEmmessage.getBody();
			msgBody.downloaded = true;
			msgBody.setLocalUrl(ChatFileUtils.getLocalPath(msgBody
					.getRemoteUrl()));
			mEmmessage.status = Status.SUCCESS;
			EMChatManager.getInstance().updateMessageBody(mEmmessage);
			mHandler.sendEmptyMessage(CODE_SUCCESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int code, String message) {
		// A failed download ends the spinner: the row is redrawn as failed.
		mEmmessage.status = Status.FAIL;
		mHandler.sendEmptyMessage(CODE_FAIL);
	}

	@Override
	public void onProgress(int progress, String status) {
		// Progress travels in arg1 of a CODE_PROGRESS message rather than being written to views
		// here.
		Message msg = mHandler.obtainMessage();
		msg.what = CODE_PROGRESS;
		msg.arg1 = progress;
		mHandler.sendMessage(msg);
	}
}
