/*
 * Plays the local file of a voice message with a MediaPlayer and animates its icon while it plays.
 * The static isPlaying and playing fields hold the one listener playing across all rows, and the
 * activity's playMsgId holds that listener's message id. play first stops whatever is playing, and
 * stop, also reached on completion, releases the player and resets all three.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

/** Plays a voice message, one at a time: a second tap on the one playing stops it. */
public class VoicePlayClickListener implements MediaPlayer.OnCompletionListener {
	public static boolean isPlaying;
	public static VoicePlayClickListener playing;
	private final EMMessage message;
	private final ImageView animView, unreadView;
	private final ChatActivity activity;
	private MediaPlayer player;

	public VoicePlayClickListener(EMMessage message, ImageView animView, ImageView unreadView, ChatActivity activity) {
		this.message = message;
		this.animView = animView;
		this.unreadView = unreadView;
		this.activity = activity;
	}

	public void play() {
		// This is worked out before anything is stopped, because stop clears playMsgId; it is true
		// only when this message is the one now playing.
		boolean same = isPlaying && playing != null && message.getMsgId().equals(activity.playMsgId);
		if (isPlaying && playing != null)
			playing.stop();
		// A tap on the playing message only stops it, which gives the toggle.
		if (same)
			return;
		String path = ((VoiceMessageBody) message.getBody()).getLocalUrl();
		// A missing path or file shows a toast and leaves any earlier voice stopped.
		if (path == null || !new File(path).exists()) {
			ToastUtils.showToast("语音文件不存在");
			return;
		}
		// Each play makes a new player, and stop releases it, so a player is never reused.
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.setOnCompletionListener(this);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		isPlaying = true;
		playing = this;
		activity.playMsgId = message.getMsgId();
		// The unread mark is optional and is hidden once the message is played.
		if (unreadView != null)
			unreadView.setVisibility(ImageView.INVISIBLE);
		// The animated drawable is chosen by direction; the cast below requires these resources to
		// be animation drawables.
		animView.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.drawable.voice_from_icon
				: R.drawable.voice_to_icon);
		((AnimationDrawable) animView.getDrawable()).start();
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
		isPlaying = false;
		playing = null;
		activity.playMsgId = null;
		// Resets the icon to the still frame for the message's direction.
		animView.setImageResource(message.direct == EMMessage.Direct.RECEIVE ? R.drawable.chatfrom_voice_playing_f3
				: R.drawable.chatto_voice_playing_f3);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}
}
