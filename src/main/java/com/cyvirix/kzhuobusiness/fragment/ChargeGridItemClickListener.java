/*
 * Maps a tap on the charge dialog's payment grid to a highlighted cell and a payMethod string on
 * that dialog, choosing the method by item id while the highlight uses the position.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.view.View;
import android.widget.AdapterView;

class ChargeGridItemClickListener implements AdapterView.OnItemClickListener {
	final ChargeDialog dialog;

	ChargeGridItemClickListener(ChargeDialog chargeDialog) {
		dialog = chargeDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		dialog.mGridAdapter.selectItem(arg2);

		// item id 决定支付方式
		switch ((int) arg3) {
		case 5:
			dialog.payMethod = "Weixin";
			break;

		case 2:
			dialog.payMethod = "AliClent";
			break;

		case 4:
			dialog.payMethod = "UniPay";
			break;

		// Any unmapped id leaves payMethod empty rather than keeping the previous choice.
		default:
			dialog.payMethod = "";
			break;
		}
	}
}
