/*
 * Title bar whose left, title, right and red-dot views come from the layout it is inflated with;
 * onFinishInflate looks them up and sets a default left-click listener. Setters change visibility,
 * text, icon and click handling on those views and do nothing when a view was not found. The red
 * dot follows a stored boolean preference.
 */
package com.cyvirix.kubang.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;

public class TopbarView extends RelativeLayout {
	private TextView mLeftImageVew;
	private ImageView mRedTip;
	private TextView mRightImageView;
	private TextView mTitleTextView;
	
	public TopbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Built this way without inflation, onFinishInflate never runs, so the fields stay null and
	 * the setters do nothing.
	 */
	public TopbarView(Context context){
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		// Failures are printed so inflation goes on; if the left view is missing, the listener
		// call throws and the red-dot refresh is skipped.
		try {
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}
	
	private void initView() {
		// 查找Topbar布局中的所有控件
		mLeftImageVew = (TextView) findViewById(R.id.topbar_leftimage);
		mTitleTextView = (TextView) findViewById(R.id.topbar_title);
		mRightImageView = (TextView) findViewById(R.id.topbar_rigthimage);
		mRedTip = (ImageView) findViewById(R.id.topbar_redtip);
		mLeftImageVew.setOnClickListener(new TopbarLeftClickListener(this));
		if (mRedTip != null) {
			refreshRedTip();
		}
	}
	
	public void setTopbarLeft(int visiable,OnClickListener listener){
		if (mLeftImageVew != null) {
			mLeftImageVew.setVisibility(visiable);
			mLeftImageVew.setOnClickListener(listener);
		}
	}
	
	public void setTopbarTitle(String title,OnClickListener listener){
		if (mTitleTextView != null) {
			mTitleTextView.setText(title);
			mTitleTextView.setOnClickListener(listener);
		}
	}
	
	public void setTopbarRight(int visiable,OnClickListener listener){
		if (mRightImageView != null) {
			mRightImageView.setVisibility(visiable);
			mRightImageView.setOnClickListener(listener);
		}
	}
	
	public void setTopbarRight(Drawable drawable, OnClickListener listener) {
		if (mRightImageView != null) {
			mRightImageView.setVisibility(VISIBLE);
			// Text is cleared so only the icon shows; the String overload clears the icon in turn.
			mRightImageView.setText("");
			// setCompoundDrawables draws nothing without bounds, so they are set to the intrinsic
			// size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			mRightImageView.setCompoundDrawables(null, null, drawable, null);
			mRightImageView.setOnClickListener(listener);
		}
	}
	
	public void setTopbarRight(String text, OnClickListener listener) {
		if (mRightImageView != null) {
			mRightImageView.setVisibility(VISIBLE);
			mRightImageView.setText(text);
			mRightImageView.setCompoundDrawables(null, null, null, null);
			mRightImageView.setOnClickListener(listener);
		}
	}
	
	public void setTopbarLeft(String text, OnClickListener listener) {
		if (mLeftImageVew != null) {
			mLeftImageVew.setVisibility(VISIBLE);
			mLeftImageVew.setText(text);
			// The background is made transparent so the text replaces whatever image the layout
			// gave.
			mLeftImageVew.setBackgroundResource(R.color.transparent);
			mLeftImageVew.setOnClickListener(listener);
		}
	}
	
	public void setTopbarRightTextSize(int unit, float size) {
		if (mRightImageView != null) {
			mRightImageView.setTextSize(unit, size);
		}
	}
	
	public TextView getTopbarLeftView(){
		return mLeftImageVew;
	}

	public TextView getTopbarTitleView(){
		return mTitleTextView;
	}
	
	public TextView getTopbarRightView(){
		return mRightImageView;
	}
	
	public void refreshRedTip(){
		// Expects the red-dot view to exist; a missing preference counts as false and hides it.
		if (PrefsStore.getBoolean(getContext(), PrefsStore.SHOW_TITLEBAR_RED_DOT, false)) {
			mRedTip.setVisibility(VISIBLE);
		} else {
			mRedTip.setVisibility(GONE);
		}
	}
}
