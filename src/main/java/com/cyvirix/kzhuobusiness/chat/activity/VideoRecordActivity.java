/*
 * Records a short MP4 clip with audio from the device camera, shows it live in a SurfaceView, and
 * returns the video path, a JPEG thumbnail path and the duration in whole seconds to the caller.
 * After the views are built, a delayed runnable is posted; initCameraLayout opens the camera,
 * builds CameraPreview and, through handleSurfaceChanged, picks the preview size and frame rate.
 * startRecording passes the unlocked camera to MediaRecorder through initRecorder, and
 * stopRecording either discards the clip or shows the send and cancel buttons. mCamera,
 * mediaRecorder, recordStartTime and localPath are shared by all of these, and onPause and
 * onResume release and reopen the camera.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.group.activity.BaseActivity;
import com.cyvirix.kubang.anim.ProgressBarAnimation;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.ChatUtils;
import com.cyvirix.kzhuobusiness.utils.CameraUtils;
import com.cyvirix.kzhuobusiness.utils.FileUtils;
import com.cyvirix.kzhuobusiness.utils.ImageUtils;
import com.cyvirix.kzhuobusiness.utils.ToastUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 录制视频
 * 
 */

public class VideoRecordActivity extends BaseActivity implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener, View.OnClickListener {
	
	private RelativeLayout previewContainer;
	private CameraPreview cameraView;

	private MediaRecorder mediaRecorder;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Passed to Camera.setDisplayOrientation; when it is 90 the preview is rotated, so
	 * previewHeight is the width on screen.
	 */
	private int displayOrientation = 90;

	/**
	 * Message code for mHandler; it is sent when recording starts and removed on every stop, reset
	 * and destroy.
	 */
	private final int CODE_REFRESHTIME = 241;

	private TopbarView topbarView;
	/**
	 * 录制时间
	 */
	TextView timeV;
	/**
	 * 按住录制
	 */
	private TextView recordingV;
	private TextView cancelV;
	private TextView sendV;

	private View progressV;

	/**
	 * Milliseconds. This is both the recorder's maximum duration and the length of the progress
	 * animation, so the bar fills at the moment onInfo reports the limit.
	 */
	private int maxDuraton = 10000;// 10s

	/**
	 * These are defaults only; handleSurfaceChanged replaces them with the camera's chosen preview
	 * size.
	 */
	private int previewWidth = 480;
	private int previewHeight = 480; // 定义预览的高宽

	/**
	 * -1 means idle; isRecording only checks that it is greater than 0.
	 */
	private long recordStartTime = -1;
	// 最近一次录制的时长（毫秒）
	private long recordDuration;
	private Camera mCamera;

	private boolean isPreviewOn = false;
	private int frontCamera = 0; // 前置/后置 0代表后置 1代表前置

	/**
	 * If this were -1, initRecorder would not set a frame rate.
	 */
	private int defaultVideoFrameRate = 15;
	// 预览分辨率宽度上限
	private int maxResolutionW = 640;
	/**
	 * Output file of the latest recording. It is null after resetStatus, and the send button does
	 * nothing while it is empty.
	 */
	private String localPath;

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.activity_recordvideo);
		super.onCreate(arg0);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the camera released in onPause and rebuilds the preview view.
		if (cameraView != null && mCamera == null) {
			initCameraLayout();
		}
	}

	@Override
	protected void onPause() {
		try {
			// Recording is stopped while the recorder still exists, and the recorder is released
			// before the camera it holds.
			stopRecording();
			releaseRecorder();
			if (cameraView != null) {
				cameraView.stopPreview();
			}
			releaseCamera();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			releaseRecorder();
			releaseCamera();
			// Drops pending refresh messages so the handler does not update views after destroy.
			mHandler.removeMessages(CODE_REFRESHTIME);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private void initView() {
		topbarView = (TopbarView) findViewById(R.id.recordv_topbar);
		topbarView.setTopbarLeft(0, this);
		topbarView.setTopbarTitle("微视频", null);
		topbarView.setTopbarRight(getResources().getDrawable(R.drawable.ic_cameraswitch_selector), this);

		timeV = (TextView) findViewById(R.id.recordv_timev);

		previewContainer = (RelativeLayout) findViewById(R.id.recordv_videocontainer);

		recordingV = (TextView) findViewById(R.id.recordv_startbtn);
		recordingV.setOnTouchListener(new RecordTouchListener(this));

		cancelV = (TextView) findViewById(R.id.recordv_cancle);
		sendV = (TextView) findViewById(R.id.recordv_sendbtn);

		progressV = findViewById(R.id.recordv_progress);

		setOnViewClickListeners(this, R.id.recordv_cancle, R.id.recordv_sendbtn);

		initHanlder();
		mHandler.postDelayed(new InitRunnable(this), 100);
	}

	Handler mHandler;

	private void initHanlder() {
		mHandler = new RecordHandler(this);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.topbar_leftimage:
				finish();
				break;
			case R.id.topbar_rigthimage:
				// Switching releases mCamera, which an active recorder is using, so it is ignored
				// while recording.
				if (!isRecording()) {
					switchCamera();
				}
				break;
			case R.id.recordv_cancle:
				resetStatus();
				break;
			case R.id.recordv_sendbtn:
				if (!TextUtils.isEmpty(localPath)) {
					String thumbPath = null;
					Bitmap thumbByBitmap = null;
					// Example: preview 640x480 at 90 degrees gives 480, which lies outside
					// 100..240, so 176 is used. A 320x240 preview keeps 240.
					int viewWidth = displayOrientation == 90 ? previewHeight : previewWidth;
					if (viewWidth > 240 || viewWidth < 100) {
						viewWidth = 176;
					}
					thumbByBitmap = ImageUtils.decodeSampledBitmap(localPath, viewWidth);
					if (thumbByBitmap != null) {
						// localPath always ends in ".mp4" (see initRecorder), so ".../123.mp4"
						// becomes ".../123.jpg".
						thumbPath = localPath.substring(0, localPath.lastIndexOf(".")) + ".jpg";
						ImageUtils.saveBitmap(thumbByBitmap, thumbPath, Bitmap.CompressFormat.JPEG, 100);
					}
					Intent intent = new Intent();
					intent.putExtra("videoPath", localPath);
					intent.putExtra("thumbPath", thumbPath);
					// Seconds are truncated, so 4700 ms is sent as 4.
					intent.putExtra("duration", (int) (recordDuration / 1000));
					setResult(RESULT_OK, intent);
					finish();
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
	 * Deletes the recorded file and returns the UI to its ready state. It calls mCamera directly,
	 * so mCamera must be non-null.
	 */
	private void resetStatus() {
		if (!TextUtils.isEmpty(localPath)) {
			FileUtils.delete(localPath);
			localPath = null;
		}
		cancelV.setVisibility(View.GONE);
		sendV.setVisibility(View.GONE);
		recordingV.setSelected(false);
		recordingV.setText("按住录");
		recordingV.setEnabled(true);
		mCamera.startPreview();
		mHandler.removeMessages(CODE_REFRESHTIME);
		timeV.setText("0\"");
		topbarView.getTopbarRightView().setVisibility(View.VISIBLE);
	}

	/**
	 * Returns false when storage is not mounted or any setup call throws. The call order follows
	 * MediaRecorder's required states: camera and sources, then output format, then encoders and
	 * output settings, and prepare last.
	 */
	private boolean initRecorder() {
		boolean isInitSuc = false;
		if (!ChatUtils.isSdCardMounted()) {
			showSimpleDialog("", "未找到存储设备");
		} else {
			try {
				if (mediaRecorder == null) {
					mediaRecorder = new MediaRecorder();
				} else {
					// An existing recorder is reused after reset, which returns it to its initial
					// state.
					mediaRecorder.reset();
				}
				mCamera.stopPreview();
				// The camera must be unlocked before MediaRecorder.setCamera can use it.
				mCamera.unlock();
				mediaRecorder.setCamera(mCamera);
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				// A hint of 90 for the back camera and 270 for the front camera marks the file so
				// players show it upright in portrait.
				if (frontCamera == 0) {
					mediaRecorder.setOrientationHint(90);
				} else {
					mediaRecorder.setOrientationHint(270);
				}
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				// 5 * 1024 * 1024 = 5,242,880 bits per second.
				mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
				if (defaultVideoFrameRate != -1) {
					mediaRecorder.setVideoFrameRate(defaultVideoFrameRate);
				}

				// Each recording gets a new file named after the current time in milliseconds.
				localPath = FileUtils.videoDirectory + System.currentTimeMillis() + ".mp4";
				FileUtils.createFile(localPath, true);
				mediaRecorder.setOutputFile(localPath);
				mediaRecorder.setMaxDuration(maxDuraton);
				mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());

				mediaRecorder.prepare();
				isInitSuc = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isInitSuc;
	}

	/**
	 * Returns false only when initRecorder fails; if a recording is already running it returns
	 * true without restarting.
	 */
	public boolean startRecording() {
		if (!isRecording()) {
			if (!initRecorder()) {
				return false;
			}
			// The listeners are attached before start so the max-duration event reaches onInfo.
			mediaRecorder.setOnInfoListener(this);
			mediaRecorder.setOnErrorListener(this);
			mediaRecorder.start();
			recordStartTime = System.currentTimeMillis();
			startProgressAni();
			topbarView.getTopbarRightView().setVisibility(View.INVISIBLE);
		}
		return true;
	}

	public boolean isRecording() {
		return recordStartTime > 0;
	}

	public void stopRecording() {
		if (isRecording()) {
			// Duration comes from the wall clock, measured from the moment start() returned.
			long duration = System.currentTimeMillis() - recordStartTime;
			recordDuration = duration;
			mHandler.removeMessages(CODE_REFRESHTIME);
			if (mediaRecorder != null) {
				try {
					mediaRecorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (mCamera != null) {
				mCamera.stopPreview();
			}
			progressV.clearAnimation();
			progressV.setVisibility(View.GONE);
			// Clips shorter than one second are deleted through resetStatus. recordStartTime is
			// cleared only after either branch has run.
			if (duration < 1000) {
				ToastUtils.showToast("录制时间太短！");
				resetStatus();
			} else {
				showRecordDone();
			}
			recordStartTime = -1;
		}
	}

	private void showRecordDone() {
		sendV.setVisibility(View.VISIBLE);
		cancelV.setVisibility(View.VISIBLE);
		recordingV.setSelected(true);
		recordingV.setText("已完成");
		recordingV.setEnabled(false);
		progressV.setVisibility(View.INVISIBLE);
		mHandler.removeMessages(CODE_REFRESHTIME);
		ToastUtils.showToast("录制完成");
	}

	private void startProgressAni() {
		progressV.setVisibility(View.VISIBLE);
		// Animates over the full width of progressV for maxDuraton milliseconds.
		ProgressBarAnimation progressAni = new ProgressBarAnimation(progressV.getWidth());
		progressAni.setDuration(maxDuraton);
		progressAni.setFillAfter(true);
		progressAni.setFillBefore(true);
		progressV.clearAnimation();
		progressV.startAnimation(progressAni);
		// Sends the first CODE_REFRESHTIME message at once, with arg1 set to 0.
		Message msg = mHandler.obtainMessage(CODE_REFRESHTIME);
		msg.arg1 = 0;
		mHandler.sendMessage(msg);
	}

	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	/**
	 * Any exception is swallowed, so this can be called repeatedly. mCamera is set to null only
	 * when release succeeds.
	 */
	protected void releaseCamera() {
		try {
			if (mCamera != null) {
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * As an inner class, it reads and writes the activity's mCamera and isPreviewOn; the
	 * constructor replaces mCamera with the given camera.
	 */
	class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
		private SurfaceHolder mHolder;

		public CameraPreview(Context context, Camera camera) {
			super(context);
			mCamera = camera;
			mHolder = getHolder();
			mHolder.addCallback(this);
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				stopPreview();
				// If binding fails, the camera is released and nulled, so the later startPreview
				// and stopPreview calls do nothing.
				mCamera.setPreviewDisplay(holder);
			} catch (IOException exception) {
				mCamera.release();
				mCamera = null;
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			try {
				// The preview is stopped so handleSurfaceChanged can apply the preview size and
				// frame rate, then it is restarted.
				stopPreview();
				handleSurfaceChanged();
				startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			try {
				mHolder.removeCallback(this);
			} catch (RuntimeException e) {
			}
		}

		public void startPreview() {
			// isPreviewOn makes startPreview and stopPreview no-ops when the preview is already in
			// the requested state.
			if (!isPreviewOn && mCamera != null) {
				isPreviewOn = true;
				mCamera.startPreview();
			}
		}

		public void stopPreview() {
			if (isPreviewOn && mCamera != null) {
				isPreviewOn = false;
				mCamera.stopPreview();
			}
		}

	}

	final void initCameraLayout() {
		try {
			// If the camera cannot be opened, a confirm dialog is shown instead of the preview.
			if (!setCamera()) {
				showDialog("确定", new ConfirmDialogListener(this), null, null, "无法连接到相机，请检查设备或权限是否允许", null);
				mCommonDialog.setOnCancelListener(new CameraCancelListener(this));
			} else {
				int screenWidth = getResources().getDisplayMetrics().widthPixels;
				// Any earlier CameraPreview is removed so only one surface is bound to the camera.
				previewContainer.removeAllViews();
				cameraView = new CameraPreview(this, mCamera);
				mSurfaceHolder = cameraView.getHolder();
				handleSurfaceChanged();
				// Height is screenWidth * previewWidth / previewHeight. Example: screen 1080 with
				// a 640x480 preview gives 1440, matching the 90-degree rotated picture.
				RelativeLayout.LayoutParams previewLp = new RelativeLayout.LayoutParams(screenWidth, (int) ((float) screenWidth * ((float) previewWidth / ((float) previewHeight * 1.0f))));
				FrameLayout.LayoutParams btnContainerLp = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				// The button area starts one screen width down from the top.
				btnContainerLp.topMargin = screenWidth;
				previewContainer.addView(cameraView, previewLp);
				findViewById(R.id.recordv_btncontainer).setLayoutParams(btnContainerLp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when a camera is already open. Otherwise it opens the back or front camera
	 * according to frontCamera and returns false if opening throws.
	 */
	private boolean setCamera() {
		boolean isSuc = true;
		try {
			if (mCamera == null) {
				if (frontCamera == 0) {
					mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
				} else {
					mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
				}
				mCamera.lock();
			}
		} catch (Exception e) {
			isSuc = false;
			e.printStackTrace();
		}
		return isSuc;
	}

	// 选择帧率和预览尺寸：优先15帧、宽640，否则取排序后的第一个
	private void handleSurfaceChanged() {
		// If there is no camera, the activity finishes. Example: rates [30,15,24] sort to
		// [15,24,30], so 15 is chosen; [20,30] gives 20, the lowest.
		Camera camera = mCamera;
		if (camera != null) {
			List<Integer> supportVideoFrameRate = camera.getParameters().getSupportedPreviewFrameRates();
			if (supportVideoFrameRate != null && supportVideoFrameRate.size() > 0) {
				Collections.sort(supportVideoFrameRate);

				boolean isSupport = false;
				for (int i = 0; i < supportVideoFrameRate.size(); i++) {
					if (supportVideoFrameRate.get(i) == 15) {
						defaultVideoFrameRate = 15;
						isSupport = true;
					}
				}
				if (!isSupport) {
					defaultVideoFrameRate = supportVideoFrameRate.get(0);
				}
			}

			List<Camera.Size> resolutionSize = CameraUtils.getSupportedPreviewSizes(mCamera);
			if (null != resolutionSize && resolutionSize.size() > 0) {
				// After sorting by PreviewSizeComparator, the first size 640 wide wins. Otherwise
				// each size 200 to 640 wide with a ratio of at least 0.1 overwrites the previous
				// one, so the last match wins. Example: [352x288, 480x320, 1280x720] gives
				// 480x320.
				Collections.sort(resolutionSize, new PreviewSizeComparator(this));
				boolean isSupport = false;
				for (int i = 0; i < resolutionSize.size(); i++) {
					Camera.Size size = resolutionSize.get(i);
					if (size != null) {
						float ratio = 1.0f * size.width / size.height;
						if (size.width <= maxResolutionW && size.width >= 200) {
							if (size.width == 640) {
								previewWidth = size.width;
								previewHeight = size.height;
								break;
							}
							if (ratio >= 0.1f) {
								previewWidth = size.width;
								previewHeight = size.height;
							}
							isSupport = true;
						}
					}
				}
				// If no width falls in 200..640, the first size in sorted order is used.
				if (!isSupport) {
					Camera.Size size = resolutionSize.get(0);
					previewWidth = size.width;
					previewHeight = size.height;
				}
				try {
					Camera.Parameters params = camera.getParameters();
					params.setPreviewSize(previewWidth, previewHeight);
					params.setPreviewFrameRate(defaultVideoFrameRate);
					camera.setDisplayOrientation(displayOrientation);
					camera.setParameters(params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			finish();
		}
	}

	/**
	 * Does nothing when no camera is open. With two or more cameras it releases the current one,
	 * flips frontCamera and rebuilds the preview for the other camera.
	 */
	public void switchCamera() {
		if (mCamera != null) {
			if (Camera.getNumberOfCameras() >= 2) {
				if (mCamera != null) {
					mCamera.stopPreview();
					mCamera.release();
					mCamera = null;
				}
				switch (frontCamera) {
				case 0:
					frontCamera = 1;
					break;
				case 1:
					frontCamera = 0;
					break;
				}
				try {
					initCameraLayout();
				} catch (Exception e) {
					if (mCamera != null) {
						mCamera.release();
						mCamera = null;
					}
				}
			} else {
				ToastUtils.showToast("未找到其他摄像设备");
			}
		}
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// With maxDuraton at 10000 this shows 10" before stopping.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {// 达到指定时间的时候
			timeV.setText(maxDuraton / 1000 + "\"");
			stopRecording();
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		// Any recorder error ends the take through stopRecording, so clips under one second are
		// still discarded.
		stopRecording();
	}

}
