/*
 * Shows one received image message as a chat list row. After inflation it finds its child views
 * and creates a ChatImageReceiveHandler. setEmmessage chooses what to draw from the message
 * status: a placeholder plus a download callback while in progress, a failure image on FAIL, and a
 * thumbnail on SUCCESS. The download callback passes events to this view's onProgress, onSuccess
 * and onError only while the same message is still bound; those methods post CODE_ messages to
 * mHandler and do not touch the views themselves. Tapping the image opens ShowBigImageActivity and
 * may send a read receipt; tapping the avatar opens the sender's home page.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.ImageUtils;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.activity.ShowBigImageActivity;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUser;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUserCache;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapMemoryCache;
import com.cyvirix.kzhuobusiness.utils.ImagePaths;
import com.cyvirix.kzhuobusiness.utils.BitmapCache;
import com.cyvirix.kzhuobusiness.views.CircleImageView;

import java.io.File;
import java.util.Date;

/**
 * Implements EMCallBack itself, so download events passed on by the per-message wrapper arrive in
 * its own onError, onProgress and onSuccess.
 */
public class ChatImageViewReceive extends LinearLayout implements View.OnClickListener ,EMCallBack,ChatItemView{

	private TextView mTimeStamp;
	private CircleImageView mUserAvatar;
	private ImageView mImageContent;
	private ChatUser mHxUserInfo;
	ProgressBar loadingBar;
	TextView loadingProgress;
	EMMessage mEmmessage;
	/**
	 * 紧挨着前一个发送的消息时间戳
	 */
	private long previousMsgTime;
	private Bitmap mAvatarBit;
	
    /**
     * Distinct message codes sent to mHandler, one each for progress, success and failure.
     */
    private final int CODE_IMAGEPROGRESS=100;
    private final int CODE_IMAGESUCCESS=200;
    private final int CODE_IMAGEFAIL=300;
    /**
     * Created in initView; setEmmessage and the callback methods use it without a null check.
     */
    private Handler mHandler;
    
	public ChatImageViewReceive(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public ChatImageViewReceive(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ChatImageViewReceive(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		
		// Children only exist after inflation; a failed lookup is printed and leaves later fields,
		// possibly mHandler, null.
		try {
			initView();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void initView() {
		mTimeStamp = (TextView) findViewById(R.id.chatxt_timestamp);
		mUserAvatar = (CircleImageView) findViewById(R.id.chatxt_userhead);
		mUserAvatar.setOnClickListener(this);
		mImageContent = (ImageView) findViewById(R.id.chatimage_imagecontent);
		mImageContent.setOnClickListener(this);
		loadingBar = (ProgressBar) findViewById(R.id.chatimage_progressbar);
		loadingProgress = (TextView) findViewById(R.id.chatimage_progresstxt);
		
		// The handler is created last, so it is not created if an earlier lookup or cast throws.
		initHandler();
	}

	private void initHandler() {
	      mHandler = new ChatImageReceiveHandler(this);
	}

	/**
	 * Binds a received image message, replacing any earlier message and its pending handler
	 * updates; exceptions are printed.
	 */
	@Override
	public void setEmmessage(EMMessage mEmmessage) {
		try {
			// The image stays disabled, so taps do nothing, until showImageThumb enables it; only
			// the SUCCESS path calls that.
			mImageContent.setEnabled(false);
			// Drop updates still queued for a message this row showed before.
			mHandler.removeMessages(CODE_IMAGEPROGRESS);
			mHandler.removeMessages(CODE_IMAGESUCCESS);
			this.mEmmessage = mEmmessage;
			
			MessageBody body = this.mEmmessage.getBody();
			if (body instanceof ImageMessageBody) {
				ImageMessageBody imageBody = (ImageMessageBody) body;
				
				switch (mEmmessage.status) {

				// 正在下载
				case INPROGRESS:
					loadingBar.setVisibility(View.VISIBLE);
					loadingProgress.setVisibility(View.VISIBLE);
					// Clears any percentage left over from the message this row showed before.
					loadingProgress.setText("");
					// 临时显示的图
					mImageContent.setImageResource(R.drawable.default_image);
					// Only an in-progress download gets this view as its callback, and only while
					// this row still shows that message. Rows bound in other states rely on the status alone.
					final EMMessage downloading = mEmmessage;
					imageBody.setDownloadCallback(new EMCallBack() {
						@Override
						public void onSuccess() {
							// Compares references with ==, so the check holds only for the exact
							// object bound when the download callback was set.
							if (ChatImageViewReceive.this.mEmmessage == downloading) {
								ChatImageViewReceive.this.onSuccess();
							}
						}

						@Override
						public void onError(int code, String message) {
							if (ChatImageViewReceive.this.mEmmessage == downloading) {
								ChatImageViewReceive.this.onError(code, message);
							}
						}

						@Override
						public void onProgress(int progress, String status) {
							if (ChatImageViewReceive.this.mEmmessage == downloading) {
								ChatImageViewReceive.this.onProgress(progress, status);
							}
						}
					});
					
					break;

				//下载失败
				case FAIL:
					// On FAIL the spinner and text are hidden and a failure image is shown in
					// place of the thumbnail.
					loadingBar.setVisibility(View.GONE);
					loadingProgress.setVisibility(View.GONE);
					// 显示图
					mImageContent.setImageResource(R.drawable.image_loadingfail);
					break;
					
				//下载成功
				case SUCCESS:
					loadingBar.setVisibility(View.GONE);
					loadingProgress.setVisibility(View.GONE);
					// Only this path draws the thumbnail and makes the image tappable.
					showImageThumb( mEmmessage);
					break;
				// Other statuses such as CREATE leave the spinner and image as the previous
				// binding left them.
				default:
					break;
				}
				

				
			} else {
				// A body that is not an image gets the placeholder, and the view stays disabled.
				mImageContent.setImageResource(R.drawable.default_image);
			}

			// 显示时间戳
			long msgTime = mEmmessage.getMsgTime();
			// Same rule as other rows: the timestamp is hidden within 25,000 ms of a previous time
			// of at least 1.
			if (Math.abs(msgTime - previousMsgTime) <= 25 * 1000
					&& previousMsgTime >= 1) {
				mTimeStamp.setVisibility(View.GONE);
			} else {
				mTimeStamp.setText(DateUtils
						.getTimestampString(new Date(msgTime)));
				mTimeStamp.setVisibility(View.VISIBLE);
			}
			// 显示对方头像
			// mHxUserInfo and the avatar are looked up for each bound message, so the
			// profile click follows the current sender.
			mHxUserInfo = ChatUserCache.getCachedUser(mEmmessage.getFrom());
			// Cleared first so a failed lookup shows the default icon and not the previous
			// sender's avatar.
			mAvatarBit = null;
			if (mHxUserInfo!=null&&mHxUserInfo.avatarUrl != null&& mHxUserInfo.avatarUrl.length() > 0) {
				mAvatarBit = BitmapCache.getInstance().get(mHxUserInfo.avatarUrl);
			}
			if (mAvatarBit != null&&!mAvatarBit.isRecycled()) {
				mUserAvatar.setImageBitmap(mAvatarBit);
			} else {
				mUserAvatar.setImageResource(R.drawable.defaulticon);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPreviousTime(long time) {
		previousMsgTime = time;
	}

	/**
	 * Handles taps on the avatar and the image; any exception, such as a body that is not an
	 * image, is printed and nothing opens.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.chatxt_userhead:
				if (mHxUserInfo != null && mHxUserInfo.userId != null) {
					Intent intent = PersonalHomePageActivity.getLaunchIntent(
							getContext(), mHxUserInfo.userId);
					getContext().startActivity(intent);
				}
				break;
			case R.id.chatimage_imagecontent:
				ImageMessageBody imgBody = (ImageMessageBody) mEmmessage.getBody();
				String remoteUrl = imgBody.getRemoteUrl();
				// The full-size local path is derived from the remote URL, so both branches below
				// depend on getRemoteUrl.
				String localPath = ImagePaths.getOriginalImagePath(remoteUrl);
		        
				//查看大图
				Intent intent = new Intent(getContext(), ShowBigImageActivity.class);
				File file = new File(localPath);
				// If the full image is already on disk the activity gets its file URI; otherwise
				// it gets the secret and remote path under "secret" and "remotepath".
				if (file.exists()) {
					Uri uri = Uri.fromFile(file);
					intent.putExtra("uri", uri);
					System.err.println("here need to check why download everytime");
				} else {
					// The local full size pic does not exist yet.
					// ShowBigImage needs to download it from the server
					// first
					String secret = ((ImageMessageBody) mEmmessage.getBody()).getSecret();
					intent.putExtra("secret", secret);
					intent.putExtra("remotepath",remoteUrl);
				}
				// A read receipt goes only for a received, not yet acked, non-group message;
				// isAcked is set only after ackMessageRead returns, so a failed ack is retried on
				// the next tap, and the viewer opens either way.
				if (mEmmessage != null && mEmmessage.direct == EMMessage.Direct.RECEIVE && !mEmmessage.isAcked && mEmmessage.getChatType() != EMMessage.ChatType.GroupChat) {
					try {
						EMChatManager.getInstance().ackMessageRead(mEmmessage.getFrom(), mEmmessage.getMsgId());
						mEmmessage.isAcked = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				getContext().startActivity(intent);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the message itself as FAIL, so rebinding it later draws the failure image.
	 */
	@Override
    public void onError(int code, String message) {
        // A failed download ends the spinner: the row is redrawn as failed.
        mEmmessage.status = EMMessage.Status.FAIL;
        mHandler.sendEmptyMessage(CODE_IMAGEFAIL);
    }

    @Override
    public void onProgress(int progress, String status) {
        // The progress value is carried in arg1 of the posted message.
        Message msg = mHandler.obtainMessage(CODE_IMAGEPROGRESS);
        msg.arg1 = progress;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onSuccess() {
        mHandler.sendEmptyMessage(CODE_IMAGESUCCESS);
    }


    /**
     * 显示图片thumb
     */
	final void showImageThumb(EMMessage message) {

		// The thumbnail path comes from the thumbnail URL and is also the memory cache key. On a
		// miss the file is decoded within twice hximage_maxsize on each side and cached; for
		// example, a 100 px dimension gives a 200×200 bound.
		ImageMessageBody body = (ImageMessageBody) message.getBody();
		String remotePath = body.getThumbnailUrl();
		String localPath = ImagePaths.getThumbImagePath(remotePath);
		
		String fileName = body.getFileName();
		Bitmap bitmap = BitmapMemoryCache.getInstance().get(localPath);
		if (bitmap==null||bitmap.isRecycled()) {
			int maxSize = (int) getResources().getDimension(R.dimen.hximage_maxsize);
			bitmap =  ImageUtils.decodeScaleImage(localPath, maxSize * 2, maxSize * 2);
			BitmapMemoryCache.getInstance().put(localPath, bitmap);
		}
		mImageContent.setImageBitmap(bitmap);
		// Enabled only after a bitmap is set, so opening the large image needs a drawn thumbnail.
		mImageContent.setEnabled(true);
	}

}
