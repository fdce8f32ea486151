/*
 * Content view for a confirm dialog with up to two buttons. Inflation binds the title, message and
 * both buttons, and the setters then change the texts or hide buttons. A button click goes to that
 * button's listener if one is set; otherwise it dismisses the Dialog passed through
 * setDialogContainer.
 */
package com.cyvirix.kzhuobusiness.views;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;

public class CommonDialogView extends FrameLayout implements
		android.view.View.OnClickListener {

	private TextView mTitle;
	private TextView mMessage;
	private Button mCertainBtn;
	private Button mCancleBtn;

	private Dialog mDialogContainer;

	private OnClickListener mCertaionListener;

	private OnClickListener mCanclelistener;

	public CommonDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonDialogView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		try {
			// The setters dereference these bound views, so they may only be called after
			// inflation finishes. An exception here is logged and leaves the fields null.
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onFinishInflate();
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.commondialog_title);
		mMessage = (TextView) findViewById(R.id.commondialog_msg);
		mCertainBtn = (Button) findViewById(R.id.commondialog_certain);
		mCancleBtn = (Button) findViewById(R.id.commondialog_cancle);

		mCertainBtn.setOnClickListener(this);
		mCancleBtn.setOnClickListener(this);

	}

	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	public void setMessage(CharSequence msg) {
		mMessage.setText(msg);
	}

	public void setDialogContainer(Dialog dialog) {
		this.mDialogContainer = dialog;
	}

	public void setCertainListener(OnClickListener listener) {
		this.mCertaionListener = listener;
	}

	public void setCertainListener(OnClickListener listener, String certainText) {
		this.mCertaionListener = listener;
		// A null text hides the confirm button instead of relabeling it.
		if (certainText != null) {
			mCertainBtn.setText(certainText);
		} else {
			mCertainBtn.setVisibility(View.GONE);
		}
	}

	public void setCancleListener(OnClickListener listener) {
		// Passing null text hides the cancel button and its divider, which gives a single-button
		// dialog.
		this.setCancleListener(listener, null);
	}

	public void setCancleListener(OnClickListener listener, String cancleText) {
		this.mCanclelistener = listener;
		if (cancleText != null) {
			mCancleBtn.setText(cancleText);
			mCancleBtn.setVisibility(View.VISIBLE);
			findViewById(R.id.commondialog_divider).setVisibility(View.VISIBLE);
		} else {
			mCancleBtn.setVisibility(View.GONE);
			findViewById(R.id.commondialog_divider).setVisibility(View.GONE);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commondialog_certain:
			// A set listener replaces the default dismiss, so it must close the dialog itself if
			// that is needed.
			if (mCertaionListener != null) {
				mCertaionListener.onClick(v);
			} else if (mDialogContainer != null) {
				mDialogContainer.dismiss();
			}
			break;
		case R.id.commondialog_cancle:
			// Follows the same rule as the confirm button.
			if (mCanclelistener != null) {
				mCanclelistener.onClick(v);
			} else if (mDialogContainer != null) {
				mDialogContainer.dismiss();
			}
			break;
		default:
			break;
		}
	}

}
