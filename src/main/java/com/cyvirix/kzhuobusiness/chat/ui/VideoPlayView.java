/*
 * Plays one video file on this SurfaceView through a MediaPlayer whose life follows the surface.
 * surfaceCreated builds the player, prepares it synchronously and starts it, and surfaceDestroyed
 * resets and releases it. The path, volume and completion listener therefore need to be set before
 * the surface appears to reach the new player. Volume changes made after that are applied straight
 * to the player. start, pause and stopPlayback do nothing while no player exists.
 */
package com.cyvirix.kzhuobusiness.chat.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VideoPlayView extends SurfaceView implements SurfaceHolder.Callback{

	private SurfaceHolder mSurfaceHolder;
	private MediaPlayer mMediaPlayer;
	private String videoFilePath;
	private OnCompletionListener completionListener;
	
	/**
	 * A negative value means no volume has been chosen, and the player keeps its default.
	 */
	private float volume=-1.f;

	public VideoPlayView(Context context) {
		super(context);
		init();
	}

	public VideoPlayView(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
		init();
	}

	private void init() {
		mSurfaceHolder = getHolder();
		// Push buffers is the surface type for feeding frames from a MediaPlayer.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.addCallback(this);
	}

	public void setVideoPath(String videoFilePath) {
		try {
			// The path is stored for the next initMediaPlayer and is also passed to a player that
			// already exists.
			this.videoFilePath = videoFilePath;
			
			  if (mMediaPlayer != null) {
				  mMediaPlayer.setDataSource(videoFilePath);
			  }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 播放音量控制
	 * @param volume 大于等于0起效,0为静音,1.0为原音
	 */
	public void setPlayVolume(float volume){
		this.volume=volume;
		
		// Volume takes effect now only if a player exists and the value is 0 or above; otherwise
		// it waits for initMediaPlayer.
		if(mMediaPlayer!=null&&volume>=0){
			 mMediaPlayer.setVolume(volume,volume);
		}
	}

	private void initMediaPlayer() {
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(videoFilePath);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if(volume>=0)
				mMediaPlayer.setVolume(volume, volume);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.setOnCompletionListener(completionListener);
			// prepare() blocks until the file is ready; because it is called from surfaceCreated,
			// that wait happens on the thread delivering surface callbacks.
			mMediaPlayer.prepare();// 准备开始
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void release() {
		try {
			if (mMediaPlayer != null) {
				// The reference is set to null after release so later calls to start, pause or
				// isPlaying see no player and do nothing.
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setOnCompletionListener(OnCompletionListener completionListener){
		this.completionListener=completionListener;
	}
	
	public void start(){
	    // start is skipped while the player is already playing.
	    if (mMediaPlayer != null && !mMediaPlayer.isPlaying())
        {
            mMediaPlayer.start();
        }
	}
	
	public boolean isPlaying(){
	    if (mMediaPlayer != null)
        {
            return mMediaPlayer.isPlaying();
        }
        return false;
	}
	
	public void stopPlayback(){
	    // Only a playing player is stopped; a paused one is left as it is.
	    if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
	        mMediaPlayer.stop();
        }
	}
	
	public void pause(){
        if (mMediaPlayer != null && mMediaPlayer.isPlaying())
        {
            mMediaPlayer.pause();
        }
    }

	/**
	 * Returns null before the surface is created and after it is destroyed.
	 */
	public MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mSurfaceHolder = holder;
			initMediaPlayer();
			// Playback starts as soon as the surface exists, with no separate call needed.
			start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Surface size changes are not passed to the player.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		release();
	}
}
