/*
 * Opens the cash screen for one consumption record, passing its phone number, its deal number as
 * reserveId and its amount divided by 100 as text, e.g. "1250" becomes "12.5"; a non-numeric
 * amount makes Float.parseFloat throw.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvirix.kzhuobusiness.activities.CashActivity;

class CashClickListener implements View.OnClickListener {
	final ConsumeAdapter adapter;
	final int position;

	CashClickListener(ConsumeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("phoneNum", adapter.getRecord(position).getTel());
		bundle.putString("payNum", String.valueOf((Float.parseFloat(this.adapter.getRecord(position).getConsumptionMoney())/100)));
		bundle.putString("reserveId", adapter.getRecord(position).getDealNo());
		intent.putExtras(bundle);
		intent.setClass(adapter.context, CashActivity.class);
		adapter.context.startActivity(intent);
	}
}
