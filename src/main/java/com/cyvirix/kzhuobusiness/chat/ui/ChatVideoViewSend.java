/*
 * Renders one sent video message in a chat list and drives its thumbnail download, inline
 * playback, video download and resend. setEmmessage resets the recycled row and decides whether to
 * show a timestamp. It then finds or downloads the thumbnail and calls refreshStatus, which picks
 * the visible widgets from the message status. Progress and results reach mHandler as message
 * codes, either from the two DownloadCallback fields or from refreshStatus itself. The
 * KEY_VIDEOSTATUS attribute stored on the message tells refreshStatus which download an INPROGRESS
 * status belongs to. onFinishInflate must run before any binding, since it looks up the views and
 * creates the handler.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.MessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.NetUtils;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.dialog.VideoProgressDialog;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.activity.VideoPlayActivity;
import com.cyvirix.kzhuobusiness.chat.model.HxUserInfo;
import com.cyvirix.kzhuobusiness.chat.utils.ChatFileUtils;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;
import com.cyvirix.kzhuobusiness.utils.UserSession;
import com.cyvirix.kzhuobusiness.views.CircleImageView;

import java.io.File;
import java.util.Date;

public class ChatVideoViewSend extends LinearLayout implements View.OnClickListener, ChatMessageView {

	/**
	 * Message codes posted to mHandler. The two DownloadCallback fields at the end pass the same
	 * values as literals, so a change here must be repeated there.
	 */
	private final int CODE_THUMBDOWNPROGRESS = 100;
	private final int CODE_SUCCESS_THUMB = 200;
	private final int CODE_FAIL_THUMB = 300;
	private final int CODE_VIDEOSEND = 400;
	private final int CODE_VIDEODOWN = 241;
	private final int CODE_SUCCESS_VIDEO = 242;
	private final int CODE_FAIL_VIDEO = 243;
	/**
	 * Delay in milliseconds before refreshStatus posts CODE_VIDEOSEND while a message is still
	 * being created or sent.
	 */
	private final int PROGRESSDELAY = 300;
	/**
	 * Message attribute read by refreshStatus with a default of 1. setEmmessage writes 2 when it
	 * starts a thumbnail download, and downLoadVideo writes 3 when it starts a video download.
	 */
	private final String KEY_VIDEOSTATUS = "videoStatus";
	EMMessage mEmmessage;
	Handler mHandler;
	private TextView mTimeStamp;
	private CircleImageView mUserAvatar;
	private ImageView mThumbImageV;
	VideoProgressDialog videoPrgressD;
	ImageView mVideoStartBtn;
	ProgressBar loadingBar;
	TextView loadingProgress;
	ImageView mSendFailLogo;
	private FrameLayout containerLayout;
	private VideoView videoView;
	private long previousMsgTime;
	private HxUserInfo mHxUserInfo;
	/**
	 * Sender avatar kept across rebinds, so the session icon is loaded again only when this is
	 * null or recycled.
	 */
	private Bitmap mAvatarBit;

	/**
	 * The root element of msg_send_video must be this class, or the cast fails.
	 */
	public static ChatVideoViewSend create(Context context) {
		return (ChatVideoViewSend) View.inflate(context,
				R.layout.msg_send_video, null);
	}

	private AvatarNameHolder avatarNameHolder;
	private ChatNameView nameV;

	public ChatVideoViewSend(Context context) {
		super(context);
	}

	public ChatVideoViewSend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Views are looked up before the handler is created; an exception in either is only
		// printed, so inflation still completes.
		try {
			initView();
			initHandler();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	/**
	 * Time of the message shown above this one. It must be set before setEmmessage, which compares
	 * it with this message's time to decide whether to show the timestamp.
	 */
	public void setPreviousTime(long previousMsgTime) {
		this.previousMsgTime = previousMsgTime;
	}

	private void initView() {
		mTimeStamp = (TextView) findViewById(R.id.sendvideo_timestamp);
		mUserAvatar = (CircleImageView) findViewById(R.id.sendvideo_userhead);
		mUserAvatar.setOnClickListener(this);
		mThumbImageV = (ImageView) findViewById(R.id.sendvideo_image);
		loadingBar = (ProgressBar) findViewById(R.id.sendvideo_progressbar);
		loadingProgress = (TextView) findViewById(R.id.sendvideo_progresstxt);
		nameV = (ChatNameView) findViewById(R.id.sendvideo_name);
		mSendFailLogo = (ImageView) findViewById(R.id.sendvideo_status);
		mVideoStartBtn = (ImageView) findViewById(R.id.sendvideo_videodp);

		mSendFailLogo.setOnClickListener(this);
		mVideoStartBtn.setOnClickListener(this);
		containerLayout = (FrameLayout) findViewById(R.id.sendvideo_container);
		videoView = (VideoView) findViewById(R.id.sendvideo_video);
		videoView.setOnPreparedListener(new PreparedListener(this));
		containerLayout.setOnClickListener(this);
		avatarNameHolder = new AvatarNameHolder(null, nameV);// 不显示头像;
	}

	/**
	 * Clears what the previous message left on this recycled row. It stops any inline playback and
	 * brings back the thumbnail, with the play button hidden until a loaded thumbnail or a SUCCESS
	 * status shows it.
	 */
	private void reset() {
		mThumbImageV.setEnabled(false);
		mVideoStartBtn.setImageResource(R.drawable.ic_videostartbtn);
		mVideoStartBtn.setVisibility(View.GONE);
		videoView.stopPlayback();
		videoView.setVisibility(View.GONE);
		mThumbImageV.setVisibility(View.VISIBLE);
	}

	@Override
	public void setEmmessage(EMMessage emMessage, GroupRole role) {
		try {
			mEmmessage = emMessage;
			this.reset();
			long timestamp = mEmmessage.getMsgTime();
			// The timestamp is hidden only when a previous time was set (at least 1) and the gap
			// is at most 25 seconds. For example, previous 100000 and current 120000 give 20000
			// and hide it, while 130000 gives 30000 and shows it; a previous time of 0 always
			// shows it.
			if (Math.abs(timestamp - previousMsgTime) <= 25000L
					&& previousMsgTime >= 1) {
				mTimeStamp.setVisibility(View.GONE);
			} else {
				mTimeStamp
						.setText(DateUtils.getTimestampString(new Date(
								timestamp)));
				mTimeStamp.setVisibility(View.VISIBLE);
			}
			MessageBody msgBody = emMessage.getBody();
			if (msgBody != null && (msgBody instanceof VideoMessageBody)) {
				VideoMessageBody videoMessageBody = (VideoMessageBody) msgBody;
				boolean isThumbDowned = false;
				try {
					String thumbRemoteUrl = videoMessageBody.getThumbnailUrl();
					String thumbLocalPath = videoMessageBody.getLocalThumb();
					// A missing local thumbnail, stored either as empty or as the text "null",
					// falls back to the path derived from the remote URL. If that file exists, the
					// path is recorded and the body saved, so later bindings take the else branch.
					if (TextUtils.isEmpty(thumbLocalPath)
							|| "null".equals(thumbLocalPath)) {
						String thumbPath = ChatFileUtils.getThumbPath(thumbRemoteUrl);
						File file = new File(thumbPath);
						isThumbDowned = file.exists();
						if (isThumbDowned) {
							videoMessageBody.setLocalThumb(thumbPath);
							EMChatManager.getInstance().updateMessageBody(
									mEmmessage);
						}
					} else {
						File file = new File(thumbLocalPath);
						isThumbDowned = file.exists();
					}
				} catch (Exception e) {
				}
				if (isThumbDowned) {
					this.showImageThumb(mEmmessage);
				} else {
					// Marks the message as downloading with videoStatus 2, so refreshStatus takes
					// the spinner path rather than binding the video callback.
					emMessage.status = Status.INPROGRESS;
					mEmmessage.setAttribute(KEY_VIDEOSTATUS, 2);
					videoMessageBody.setDownloadCallback(downloadCallBack);
					ChatFileUtils.downloadThumb(mEmmessage);
				}

				refreshStatus();

				// The avatar comes from the session's user_icon URL; an empty or missing URL, or a
				// failed load, falls through to the default drawable.
				if (mAvatarBit == null || mAvatarBit.isRecycled()) {
					String sessionResUrl = UserSession.getString(getContext(),
							"user_icon");
					if (sessionResUrl != null && sessionResUrl.length() > 0) {
						mAvatarBit = ImageLoader.loadBitmap(
								sessionResUrl);
					}
				}

				if (mAvatarBit != null && !mAvatarBit.isRecycled()) {
					mUserAvatar.setImageBitmap(mAvatarBit);
				} else {
					mUserAvatar.setImageResource(R.drawable.avatar);
				}
				avatarNameHolder.bind(mEmmessage, role);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses widgets from mEmmessage.status. For CREATE or INPROGRESS, videoStatus 3 means a
	 * video download: the current progress is posted as CODE_VIDEODOWN and videoCallBack is
	 * registered again on the body. Any other value shows the spinner and the percentage and
	 * schedules CODE_VIDEOSEND.
	 */
	final void refreshStatus() {
		try {
			switch (mEmmessage.status) {
			case CREATE:
			case INPROGRESS:
				if (mEmmessage.getIntAttribute(KEY_VIDEOSTATUS, 1) == 3) {
					Message msg = mHandler.obtainMessage(CODE_VIDEODOWN);
					msg.arg1 = mEmmessage.progress;
					mHandler.sendMessage(msg);
					((VideoMessageBody) mEmmessage.getBody())
							.setDownloadCallback(videoCallBack);
				} else {
					loadingBar.setVisibility(View.VISIBLE);
					loadingProgress.setVisibility(View.VISIBLE);
					loadingProgress.setText(mEmmessage.progress + "");
					mVideoStartBtn.setVisibility(View.GONE);
					mSendFailLogo.setVisibility(View.GONE);
					// Dropping any queued CODE_VIDEOSEND first keeps repeated calls from stacking
					// several pending refreshes.
					mHandler.removeMessages(CODE_VIDEOSEND);
					mHandler.sendEmptyMessageDelayed(CODE_VIDEOSEND,
							PROGRESSDELAY);
				}
				break;
			case FAIL:
				loadingBar.setVisibility(View.GONE);
				loadingProgress.setVisibility(View.GONE);
				mSendFailLogo.setVisibility(View.VISIBLE);
				break;
			case SUCCESS:
				loadingBar.setVisibility(View.GONE);
				mVideoStartBtn.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				mSendFailLogo.setVisibility(View.GONE);
				showImageThumb(mEmmessage);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the local thumbnail, reading it from BitmapCache keyed by its path and decoding the
	 * file only on a miss or a recycled entry.
	 */
	final void showImageThumb(EMMessage emMessage) {
		try {
			MessageBody msgBody = emMessage.getBody();
			if (msgBody instanceof VideoMessageBody) {
				String thumbLocalPath = ((VideoMessageBody) msgBody)
						.getLocalThumb();
				Bitmap avatarBit = BitmapCache.getInstance().get(
						thumbLocalPath);
				if (avatarBit == null || avatarBit.isRecycled()) {
					avatarBit = BitmapFactory.decodeFile(thumbLocalPath);
					BitmapCache.getInstance().put(thumbLocalPath, avatarBit);
				}
				if (avatarBit != null) {
					int maxw = (int) getResources().getDimension(
							R.dimen.msgimage_maxw);
					int altW = avatarBit.getWidth();
					// The thumbnail and the video view share one size. The width is fixed at
					// msgimage_maxw and the height is scaled by the bitmap's aspect ratio with
					// integer division, so a 400x300 bitmap with maxw 200 gives 200*300/400 = 150.
					int altH = maxw * avatarBit.getHeight() / altW;
					android.widget.FrameLayout.LayoutParams p = new android.widget.FrameLayout.LayoutParams(
							maxw, altH);
					mThumbImageV.setLayoutParams(p);
					videoView.setLayoutParams(p);
				}
				mVideoStartBtn.setVisibility(View.VISIBLE);
				mThumbImageV.setImageBitmap(avatarBit);
			} else {
				mThumbImageV.setImageResource(R.drawable.default_image);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.sendvideo_userhead: {
				if (mHxUserInfo != null && mHxUserInfo.cyvirixUserId != null) {
					Intent intentpersion = PersonalHomePageActivity
							.getLaunchIntent(getContext(),
									mHxUserInfo.cyvirixUserId);
					getContext().startActivity(intentpersion);
				}
				break;
			}
			// Tapping the container opens VideoPlayActivity only while the inline video is
			// playing; otherwise the tap does nothing.
			case R.id.sendvideo_container:
				if (videoView.isPlaying()) {
					Intent intent = VideoPlayActivity.getlaunchIntent(
							getContext(), mEmmessage);
					getContext().startActivity(intent);
				}
				break;
			case R.id.sendvideo_videodp:
				checkVideoDownedAndPlay();
				break;
			// Resend is offered only for a failed message; with no network it shows a toast and
			// returns, leaving the status FAIL. The status is set to CREATE and refreshed before
			// sending, so the spinner replaces the failure icon at once.
			case R.id.sendvideo_status:
				if (mEmmessage.status == Status.FAIL) {
					if (!NetUtils.hasNetwork(getContext())) {
						ToastUtils.showToast("网络无连接，好无奈呀");
						return;
					}
					mEmmessage.status = Status.CREATE;
					refreshStatus();
					EMChatManager.getInstance().sendMessage(mEmmessage,
							new SendCallback(this));
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays the video inline in place of the thumbnail when its local file exists; otherwise it
	 * starts a download.
	 */
	final void checkVideoDownedAndPlay() {
		VideoMessageBody messageBody = (VideoMessageBody) mEmmessage.getBody();
		String localPath = messageBody.getLocalUrl();
		if (new File(localPath).exists()) {
			videoView.setVisibility(View.VISIBLE);
			mThumbImageV.setVisibility(View.GONE);
			mVideoStartBtn.setVisibility(View.GONE);
			videoView.setVideoPath(localPath);
			videoView.setOnCompletionListener(new CompletionListener(this));
			videoView.requestFocus();
			videoView.start();
		} else {
			this.downLoadVideo();
		}
	}

	private void downLoadVideo() {
		// The INPROGRESS guard stops a second download while one runs. Attribute 3 makes later
		// refreshStatus calls treat progress as a video download, and the first CODE_VIDEODOWN
		// carries the current progress.
		if (mEmmessage.status != Status.INPROGRESS) {
			mEmmessage.status = Status.INPROGRESS;
			mEmmessage.setAttribute(KEY_VIDEOSTATUS, 3);
			Message msg = mHandler.obtainMessage(CODE_VIDEODOWN);
			msg.arg1 = mEmmessage.progress;
			mHandler.sendMessage(msg);
			ChatFileUtils.downloadVideo(mEmmessage, videoCallBack);
		}
	}

	private void initHandler() {
		mHandler = new ThumbHandler(this);
	}

	/**
	 * Each callback is built with one triple of codes: 100/200/300 match CODE_THUMBDOWNPROGRESS,
	 * CODE_SUCCESS_THUMB and CODE_FAIL_THUMB, and 241/242/243 match CODE_VIDEODOWN,
	 * CODE_SUCCESS_VIDEO and CODE_FAIL_VIDEO.
	 */
	private EMCallBack downloadCallBack = new DownloadCallback(this, 100, 200, 300);
	private EMCallBack videoCallBack = new DownloadCallback(this, 241, 242, 243);
}
