/*
 * Handles the collect button of a KB row. When the provider status is "0" it shows a dialog for
 * the consume code and wires CodeCancelListener and CodeConfirmListener to its buttons. Otherwise
 * it marks the record checked and starts ConfirmCodeTask at once.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.utils.Logger;

class ReserveClickListener implements View.OnClickListener {
	final String dealNo;
	final int position;

	ReserveClickListener(ConsumeAdapter adapter, String dealNo, int position) {
		this.adapter = adapter;
		this.dealNo = dealNo;
		this.position = position;
		// Read at construction, while the adapter's holder field still points to the row getView
		// is binding.
		this.holder = adapter.holder;
	}

	final ConsumeAdapter adapter;
	/** The holder of the row this listener was bound to. */
	final ConsumeAdapter.ConsumeViewHolder holder;

	@Override
	public void onClick(View v) {
		// The clicked view is the row's confirmButton, a TextView; CodeConfirmListener rewrites
		// its text and colour after a correct code.
		final TextView item = (TextView) v;
		Logger.logWithLocation("reserveId", dealNo);
		Logger.logWithLocation("providerStatus", adapter.providerStatus);
		if ("0".equals(adapter.providerStatus)) {// 需要校验消费码
			AlertDialog dialogBuilder = new AlertDialog.Builder(adapter.context).create();
			View dialogView = adapter.inflater.inflate(R.layout.dialog_reserve,null);
			dialogBuilder.setView(dialogView);
			dialogBuilder.show();
			Window window = dialogBuilder.getWindow();
			window.setWindowAnimations(R.style.dialog);
			// The input and buttons are looked up in the window after setContentView, so they come
			// from that layout rather than from dialogView.
			window.setContentView(R.layout.dialog_reserve);
			final EditText vertifyCode = (EditText) window.findViewById(R.id.vertify_code);
			// Stored on the adapter so both dialog listeners can hide the keyboard later.
			adapter.inputMethodManager = (InputMethodManager) adapter.context.getSystemService(adapter.context.INPUT_METHOD_SERVICE);
			adapter.inputMethodManager.showSoftInput(vertifyCode, 0);
			adapter.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			Button cancel = (Button) window.findViewById(R.id.code_cancle);
			Button confirm = (Button) window.findViewById(R.id.code_confirm);
			cancel.setOnClickListener(new CodeCancelListener(this, vertifyCode,dialogBuilder));
			confirm.setOnClickListener(new CodeConfirmListener(this, vertifyCode,item, dialogBuilder));
		} else {
			adapter.getRecord(position).setCheckStatus("1");//把校验状态设为1
			adapter.new ConfirmCodeTask().execute(adapter.merchantId, dealNo, adapter.accessToken);
			
		}
	}
}
