/*
 * Runs the Alipay PayTask call off the main thread using the order's client string, then posts the
 * raw result string to the dialog's handler as message code 1; any exception is only printed.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.cyvirix.kzhuobusiness.model.ChargeReturn;

class AlipayThread extends Thread {
	final ChargeDialog dialog;
	final ChargeReturn order;

	AlipayThread(final ChargeDialog dialog, ChargeReturn order) {
		this.dialog = dialog;
		this.order = order;
	}

	@Override
	public void run() {
		try {
			String result = new PayTask(dialog).pay(
					order.getAlipayClient());
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			dialog.mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
