/*
 * Shows a received video message as a row with a timestamp, avatar and name, a thumbnail scaled to
 * a fixed width, and an inline VideoView. setEmmessage resets the row and checks for a local
 * thumbnail, downloading it when none is found. refreshStatus then shows either a progress readout
 * or the thumbnail, depending on the message status. Tapping the play button plays the local video
 * file inline or starts its download. The two downloads use ThumbCallBack objects built with
 * separate code sets, next to a ProgressHandler created at inflation.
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
import com.easemob.chat.MessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.util.DateUtils;
import com.cyvirix.group.model.GroupRole;
import com.cyvirix.group.views.ChatAvatarView;
import com.cyvirix.group.views.ChatNameView;
import com.cyvirix.kubang.dialog.VideoProgressDialog;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.activity.VideoPlayActivity;
import com.cyvirix.kzhuobusiness.chat.model.HxUserInfo;
import com.cyvirix.kzhuobusiness.chat.utils.ChatFileUtils;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.utils.UserSession;

import java.io.File;
import java.util.Date;

public class ChatVideoViewReceive extends LinearLayout implements
		View.OnClickListener,ChatMessageView {
	
	private TextView mTimeStamp;
	private ChatAvatarView mUserAvatar;
	private ChatNameView nameV;
	ImageView mThumbImageV;
	private VideoView videoView;
	ImageView mVideoStartBtn;
	ProgressBar loadingBar;
	TextView loadingProgress;
	EMMessage mEmmessage;
	private long previousMsgTime;
	private Bitmap mAvatarBit;
	private HxUserInfo mHxUserInfo;
	Handler mHandler;
	private AvatarNameHolder avatarNameHolder;
	VideoProgressDialog videoPrgressD;

	/**
	 * The cast works only because msg_received_video has this class as its root. Inflating the
	 * layout triggers onFinishInflate, which binds the child views and the handler.
	 */
	public static ChatVideoViewReceive create(Context context) {
		ChatVideoViewReceive personalV = (ChatVideoViewReceive) (View.inflate(context, R.layout.msg_received_video, null));
		return personalV;
	}
	
	public ChatVideoViewReceive(Context context) {
		super(context);
	}

	public ChatVideoViewReceive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// initHandler runs after initView. If either throws, the error is only logged and the
		// remaining fields stay null.
		try {
			initView();
			initHandler();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void initView() {
		mTimeStamp = (TextView) findViewById(R.id.videoreceive_timestamp);
		mUserAvatar = (ChatAvatarView) findViewById(R.id.videoreceive_userhead);
		mUserAvatar.setOnClickListener(this);

		mThumbImageV = (ImageView) findViewById(R.id.videoreceive_imagecontent);
		loadingBar = (ProgressBar) findViewById(R.id.videoreceive_progressbar);
		loadingProgress = (TextView) findViewById(R.id.videoreceive_progresstxt);
		nameV = (ChatNameView) findViewById(R.id.videoreceive_name);

		mVideoStartBtn = (ImageView) findViewById(R.id.videoreceive_videodp);
		mVideoStartBtn.setOnClickListener(this);

		videoView = (VideoView) findViewById(R.id.videoreceive_video);
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		findViewById(R.id.videoreceive_container).setOnClickListener(this);
		
		avatarNameHolder=new AvatarNameHolder(mUserAvatar, nameV);
		
	}

	private void initHandler(){
		mHandler = new ProgressHandler(this);
	}
	
	/**
	 * A reused row may still be playing an earlier message's video. reset stops it and returns to
	 * a thumbnail-only state, with the play button hidden until a thumbnail is shown.
	 */
	private void reset() {
		mThumbImageV.setEnabled(false);
		mVideoStartBtn.setImageResource(R.drawable.ic_videostartbtn);
		mVideoStartBtn.setVisibility(View.GONE);
		videoView.stopPlayback();
		videoView.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
		loadingProgress.setVisibility(View.GONE);
		mThumbImageV.setVisibility(View.VISIBLE);
	}

	public void setEmmessage(EMMessage emmessage, GroupRole groupRole) {
		try {
			this.mEmmessage = emmessage;
			reset();
			long curDate = mEmmessage.getMsgTime();
			// 显示时间戳
			if (Math.abs(curDate - previousMsgTime) > 25000 || previousMsgTime < 1) {
				mTimeStamp.setText(DateUtils.getTimestampString(new Date(mEmmessage.getMsgTime())));
				mTimeStamp.setVisibility(View.VISIBLE);
			} else {
				mTimeStamp.setVisibility(View.GONE);
			}

			MessageBody body = emmessage.getBody();
			/**** 如果当前 消息是视频 ***/
			if (body != null&& body instanceof VideoMessageBody) {
				VideoMessageBody videoBody = (VideoMessageBody) body;
				boolean file = false;
				try {
					// 如果不下载下来，看有木有预览大图
					
					String thumbUrl = videoBody.getThumbnailUrl();
					String thumbLoc = videoBody.getLocalThumb();
					// 本地缩略图路径无效时，直接去文件里找本地图
					if (TextUtils.isEmpty(thumbLoc) || "null".equals(thumbLoc)) {
						String thumbPath =ChatFileUtils.getThumbPath( thumbUrl);
						file = new File(thumbPath).exists();
						if (file) {
							videoBody.setLocalThumb(thumbPath);
							EMChatManager.getInstance().updateMessageBody(emmessage);
						}
					} else {
						file = new File(thumbLoc).exists();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (file) {
					showImageThumb(mEmmessage);
				} else {
					// Marking the message INPROGRESS makes refreshStatus show the progress bar
					// while the thumbnail downloads.
					emmessage.status = EMMessage.Status.INPROGRESS;// 服务器传来的保存到本地
					downloadImage(); // 去下载下来
				}

				refreshStatus();

				// The bitmap is loaded from the session's "user_icon" only when none is held yet
				// or the held one was recycled. Otherwise it is reused across binds.
				if(mAvatarBit==null || mAvatarBit.isRecycled()){
					String icon = UserSession.getString(getContext(),"user_icon");
					if(icon!=null && icon.length()>0){
						mAvatarBit = ImageLoader.loadBitmap(icon);
					}
				}

				if(mAvatarBit!=null && !mAvatarBit.isRecycled()){
					mUserAvatar.setImageBitmap(mAvatarBit);
				}else{
					mUserAvatar.setImageResource(R.drawable.avatar);
				}
				
				avatarNameHolder.bind(mEmmessage, groupRole);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/****** 设置进度 ************/
	private void refreshStatus() {
		try {
			// CREATE falls through to INPROGRESS, so both states get the same handling.
			switch (mEmmessage.status) {
			case CREATE:
			case INPROGRESS: // 去下载
				MessageBody body = this.mEmmessage.getBody();
				boolean exist = false;
				try {
					if (body instanceof VideoMessageBody) {
						VideoMessageBody mvb = (VideoMessageBody) body;
						String loc = mvb.getLocalThumb();
						if (!TextUtils.isEmpty(loc)) {
							exist = new File(mvb.getLocalThumb()).exists();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The progress readout appears only when no local thumbnail file exists. The text
				// shows the message's raw progress number.
				if (!exist) {
					// 加载“加载图像”进度条
					mVideoStartBtn.setVisibility(View.GONE);
					loadingBar.setVisibility(View.VISIBLE);
					loadingProgress.setVisibility(View.VISIBLE); // 显示等待加载的进度条
					loadingProgress.setText(mEmmessage.progress + ""); // 加载 数字
				}
				break;
			case FAIL:
				loadingBar.setVisibility(View.GONE);
				loadingProgress.setVisibility(View.GONE);
				break;
			case SUCCESS:
				// 删除 加载动画
				loadingBar.setVisibility(View.GONE);
				loadingProgress.setVisibility(View.GONE);
				// When the thumbnail file already existed, setEmmessage has shown it once, so a
				// SUCCESS status shows it a second time.
				showImageThumb(mEmmessage);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void showImageThumb(EMMessage msg) { // 显示 预览图
		try {
			MessageBody body = msg.getBody();
			if (body instanceof VideoMessageBody) {
				VideoMessageBody videoBody = (VideoMessageBody) body;
				String imagePath = videoBody.getLocalThumb();
				// Bitmaps are cached by file path. A missing or recycled entry is decoded from
				// disk and put back into the cache.
				Bitmap pic = BitmapCache.getInstance().get(imagePath);
				if(pic== null || pic.isRecycled()){
					pic = BitmapFactory.decodeFile(imagePath);
					BitmapCache.getInstance().put(imagePath, pic);
				}
				if (pic != null) {
					int fixW = (int) (getResources().getDimension(R.dimen.msgimage_maxw));
					// The height keeps the image's aspect ratio, using integer math with the
					// multiply done first. For example, fixW 300 with a 640x480 bitmap gives
					// 300*480/640 = 225.
					int fixH = (fixW * pic.getHeight()) /pic.getWidth();
					
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fixW, fixH);
					mThumbImageV.setLayoutParams(params);
					// The VideoView gets the same size, so playback fills the space the thumbnail
					// held.
					videoView.setLayoutParams(params);
				}
				// The play button is shown even when decoding gave no bitmap.
				mVideoStartBtn.setVisibility(View.VISIBLE);
				mThumbImageV.setImageBitmap(pic);
			} else {
				mThumbImageV.setImageResource(R.drawable.default_image);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**** 以及 处理 界面 相关 ********/

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.videoreceive_userhead:
				// The profile page opens only when user info with an id is held. Otherwise the tap
				// does nothing.
				if (mHxUserInfo != null && mHxUserInfo.cyvirixUserId != null) {
					Intent intent = PersonalHomePageActivity.getLaunchIntent(
							getContext(), mHxUserInfo.cyvirixUserId);
					getContext().startActivity(intent);
				}
				break;
			case R.id.videoreceive_videodp: // 点击 播放 video
					checkVideoDownedAndPlay();
				break;
			case R.id.videoreceive_container:
				// A tap on the container opens the full-screen player only while the inline video
				// is playing.
				if (videoView.isPlaying()) {
					Intent it = VideoPlayActivity.getlaunchIntent(getContext(), mEmmessage);
					getContext().startActivity(it);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This casts the body to VideoMessageBody without a check, so it relies on setEmmessage having
	 * bound a video message.
	 */
	final void checkVideoDownedAndPlay() {
		VideoMessageBody vb = (VideoMessageBody) mEmmessage.getBody();
		String fileUrl = vb.getLocalUrl();
		final File file = new File(fileUrl);

		if (file.exists()) { // 下载好了
			videoView.setVisibility(View.VISIBLE);
			mThumbImageV.setVisibility(View.GONE);
			mVideoStartBtn.setVisibility(View.GONE);
			videoView.setVideoPath(fileUrl);
			// A new completion listener is set on each play, after the path is set and before
			// start.
			videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
			videoView.requestFocus();
			videoView.start();
		} else { // 没有，去下载
			downLoadVideo();
		}
	}

	/**
	 * The thumbnail codes are 100/200/300 and the video codes are 241/242/243. The callbacks below
	 * are built with these same numbers written literally.
	 */
	private final int CODE_PROGRESS_THUMB = 100;
	private final int CODE_SUCCESS_THUMB = 200;
	private final int CODE_FAIL_THUMB = 300;
	
	private final int CODE_PROGRESS_VIDEO = 241;
	private final int CODE_SUCCESS_VIDEO = 242;
	private final int CODE_FAIL_VIDEO = 243;

	/******* 下载 图片预览 **********/
	private void downloadImage() { // 下载预览图像
		VideoMessageBody vb = (VideoMessageBody) mEmmessage.getBody();
		vb.setDownloadCallback(imageCallBack);
		ChatFileUtils.downloadThumb(mEmmessage);
	}

	private EMCallBack imageCallBack = new ThumbCallBack(this, 100, 200, 300);
	
	/****** 处理 VIDEO回调 *****/
	private void downLoadVideo() {
		// A message already marked INPROGRESS starts no download here. That includes one marked so
		// by setEmmessage while its thumbnail downloads.
		if (mEmmessage.status != EMMessage.Status.INPROGRESS) {
			mEmmessage.status = EMMessage.Status.INPROGRESS;
			// The current progress is posted to the handler before the download begins, so the
			// first update does not wait on the callback.
			Message message = mHandler.obtainMessage(CODE_PROGRESS_VIDEO);
			message.arg1 = mEmmessage.progress;
			mHandler.sendMessage(message);
			ChatFileUtils.downloadVideo(mEmmessage, videoCallBack);
		}
	}
	private EMCallBack videoCallBack = new ThumbCallBack(this, 241, 242, 243);

	public void setPreviousTime(long previousMsgTime) {
		this.previousMsgTime = previousMsgTime;
	}

}
