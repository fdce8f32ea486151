package com.cyvirix.kzhuobusiness.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;

/**
 * Checks the typed code against the deal number and, on a match, confirms it on the server.
 */
class CodeConfirmListener implements View.OnClickListener {

	CodeConfirmListener(ReserveClickListener outer, EditText vertifyCode,
			TextView item, AlertDialog dialogBuilder) {
		this.outer = outer;
		this.codeInput = vertifyCode;
		this.itemView = item;
		this.dialog = dialogBuilder;
	}

	final ReserveClickListener outer;
	final EditText codeInput;
	final TextView itemView;
	final AlertDialog dialog;

	@Override
	public void onClick(View v) {
		// Only an exact, case-sensitive string match counts. Any other input shows a toast and
		// keeps the dialog open.
		if (codeInput.getText().toString().equals(outer.dealNo)) {
			// The tapped row, not the one bound last, is greyed out and its result shown.
			outer.adapter.holder = outer.holder;
			outer.adapter.disableItem();
			itemView.setBackgroundColor(outer.adapter.context.getResources().getColor(R.color.bg_cash));
			itemView.setText("消费码 / " + outer.dealNo);
			itemView.setClickable(false);
			outer.adapter.inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
			dialog.cancel();
			// The record is marked checked before the request starts, so later binds show it as
			// done; a failed confirmation marks it unchecked again.
			outer.adapter.getRecord(outer.position).setCheckStatus("1");
			outer.adapter.new ConfirmCodeTask().execute(outer.adapter.merchantId, outer.dealNo,outer.adapter.accessToken);
		} else {
			Toast.makeText(outer.adapter.context, "消费码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
		}
	}
}
