/*
 * Delete handler for the employee detail screen. It shows an AlertDialog with the custom
 * alertdialog_my1 layout and the delete prompt. The layout's confirm and cancel rows are wired to
 * listeners that each receive the dialog so they can dismiss it.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;

class EmpDeleteClickListener implements View.OnClickListener {
	final EmpDetailActivity activity;

	EmpDeleteClickListener(EmpDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog dialog = new AlertDialog.Builder(
				activity).create();
		// The dialog is shown before setContentView. Showing it installs the AlertDialog's own
		// layout, and the custom content set afterwards replaces it rather than being overwritten.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.alertdialog_my1);
		TextView contentText = (TextView) window
				.findViewById(R.id.content);
		contentText.setText("确定要删除吗？");
		LinearLayout ll_sure = (LinearLayout) window
				.findViewById(R.id.ll_sure);
		LinearLayout ll_cancel = (LinearLayout) window
				.findViewById(R.id.ll_cancel);
		// 提交确认
		ll_sure.setOnClickListener(new DeleteConfirmClickListener(this,
				dialog));
		ll_cancel.setOnClickListener(new DialogCancelClickListener(this,
				dialog));
	}
}
