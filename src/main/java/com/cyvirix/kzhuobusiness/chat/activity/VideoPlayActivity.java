/*
 * Plays the local file of a video chat message, with a top bar that offers back and share.
 * getlaunchIntent puts the message in the intent, and initView reads it back. onResume starts
 * playback when nothing is playing, and onDestroy stops it. The share button opens one ShareDialog
 * that is created on first use and then reused.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;
import com.cyvirix.group.activity.BaseActivity;
import com.cyvirix.kubang.views.TopbarView;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.ui.ShareDialog;
import com.cyvirix.kzhuobusiness.utils.PageTracker;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {

	/** 播放微视频的控件 */
	private VideoView mVideoView;
	/** 要播放的微视频msg */
	EMMessage videoMsg;
	/** 分享弹窗 */
	ShareDialog shareDialog;

	public static Intent getlaunchIntent(Context context, EMMessage message) {
		Intent launchIntent = new Intent(context, VideoPlayActivity.class);
		launchIntent.putExtra("videoMsg", message);
		return launchIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_videoplay);
		// Views are looked up after setContentView, so initView must run after it.
		initView();
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		TopbarView topbarLayout = (TopbarView) findViewById(R.id.videoplay_topbar);
		topbarLayout.setTopbarTitle("微视频", null);
		topbarLayout.setTopbarLeft(View.VISIBLE, this);
		topbarLayout.setTopbarRight("分享", this);
		mVideoView = (VideoView) this.findViewById(R.id.videoplay_videoview);
		mVideoView.setOnTouchListener(new VideoTouchListener(this));
		mVideoView
				.setOnPreparedListener(new VideoPreparedListener(this));
		videoMsg = (EMMessage) getIntent().getParcelableExtra("videoMsg");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("page_videoPlay");
		// With no message nothing plays. The body is cast to VideoMessageBody, so the message must
		// be a video message. Setting the path again after a pause reloads the file, so playback
		// starts from the beginning.
		if (videoMsg != null && !mVideoView.isPlaying()) {
			VideoMessageBody body = (VideoMessageBody) videoMsg.getBody();
			mVideoView.setVideoPath(body.getLocalUrl());
			mVideoView.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("page_videoPlay");
	}

	@Override
	protected void onDestroy() {
		// Stops playback while the view still exists, before the base class tears down.
		releaseVideo();
		super.onDestroy();
	}

	/**
	 * 释放视频播放视图
	 */
	private void releaseVideo() {

		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_leftimage:
			finish();
			break;
		case R.id.topbar_rigthimage:
			showShareDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示分享弹窗
	 */
	private void showShareDialog() {
		// The dialog and its listener are created once. Later taps show the same instance.
		if (shareDialog == null) {
			shareDialog = new ShareDialog(this);
			shareDialog.setShareListener(new ShareDialogListener(this));
		}
		shareDialog.show();
	}
}
