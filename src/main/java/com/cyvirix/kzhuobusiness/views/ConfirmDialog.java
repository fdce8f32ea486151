/*
 * Dialog that inflates a caller-supplied layout, looks up its confirm and cancel buttons, gives
 * both the same text color and registers the dialog itself as their click listener.
 */
package com.cyvirix.kzhuobusiness.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cyvirix.kzhuobusiness.R;

/**
 * 确认跟取消对话框
 * 
 * @description 确认跟取消对话框
 *  @className ConfirmDialog.java
 * 
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private Button confirmButton;
	private Button cancelButton;
	Context context;
	int layoutId;

	/**
	 * This constructor stores the layout id, sets it as the content view and binds the
	 * buttons.
	 */
	public ConfirmDialog(Context context, int id) {

		super(context);
		this.context = context;
		// Assigned before initView, which passes layoutId to setContentView.
		this.layoutId = id;
		initView();
	}

	public ConfirmDialog(Context context, int theme, int id) {

		super(context, theme);
		this.context = context;
		this.layoutId = id;
		initView();
	}

	public ConfirmDialog(Context context) {

		super(context);
		initView();
	}

	/**
	 * The layout must contain views with ids confirm_btn and cancel_btn; a missing one leaves a
	 * null button, and the following setTextColor call then throws.
	 */
	private void initView() {
		setContentView(layoutId);
		confirmButton = (Button) this.findViewById(R.id.confirm_btn);
		cancelButton = (Button) this.findViewById(R.id.cancel_btn);
		confirmButton.setTextColor(0xff1e90ff);
		cancelButton.setTextColor(0xff1e90ff);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.confirm_btn:

			break;

		default:
			break;
		}
	}
}
