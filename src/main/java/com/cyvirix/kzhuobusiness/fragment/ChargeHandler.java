/*
 * Turns payment outcomes into UI on the handler's thread. Code 1 carries an Alipay result string
 * that PayResult parses by status. Codes 10, 11 and 12 carry a plain word: success, cancel or
 * fail. Success opens the dialog's success screen, and the other outcomes show a toast.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.android.PayResult;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

/**
 * Handles payment result messages for both Alipay and UnionPay flows.
 */
class ChargeHandler extends Handler {
	final ChargeDialog dialog;

	ChargeHandler(final ChargeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			String data = (String) msg.obj;
			switch (msg.what) {
			case 1:
				// Only code 1 closes the progress dialog; the 10–12 path leaves it as it is.
				dialog.dismissProgressDialog();
				try {
					PayResult payResult = new PayResult((String) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();

					// resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						dialog.chargeSuccessDialog();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						CommonUtils.showToastMessage(dialog, "充值结果确认中");
					} else {
						CommonUtils.showToastMessage(dialog, "充值取消");
					}

				} catch (Exception e) {
					e.printStackTrace();
					CommonUtils.showToastMessage(dialog, "充值失败");
				}
				break;
			case 10:
			case 11:
			case 12:
				// Matching ignores case, and any other word shows nothing; a non-String obj throws
				// and is caught by the outer handler.
				if (((String) msg.obj).equalsIgnoreCase("success")) {
					dialog.chargeSuccessDialog();
				} else if (((String) msg.obj).equalsIgnoreCase("cancel")) {
					CommonUtils.showToastMessage(dialog, "充值取消");
				} else if (((String) msg.obj).equalsIgnoreCase("fail")) {
					CommonUtils.showToastMessage(dialog, "充值失败");
				}
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
