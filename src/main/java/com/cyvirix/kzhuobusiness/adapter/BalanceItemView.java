/*
 * Builds and fills one row of the account balance list. createView inflates the row layout and
 * injects the three TextViews. bindData then writes the signed amount, the purchase time and the
 * memo from the record returned by getData().
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.AppUtils;
import com.cyvirix.kzhuobusiness.holder.BaseViewHolder;
import com.cyvirix.kzhuobusiness.model.BalanceResponse;
import com.cyvirix.kzhuobusiness.utils.PriceFormat;

public class BalanceItemView extends BaseViewHolder<BalanceResponse.BalanceRecord> {

	@ViewInject(R.id.tv_money)
	private TextView moneyText;
	@ViewInject(R.id.tv_time)
	private TextView timeText;
	@ViewInject(R.id.tv_state)
	private TextView stateText;

	@Override
	public View createView() {
		View v = AppUtils.inflate2(R.layout.item_listview_kzhuo_balance);
		// Injection fills the @ViewInject fields, and bindData writes to those fields, so
		// createView must run first.
		ViewUtils.inject(this, v);
		return v;
	}

	private BalanceResponse.BalanceRecord record;

	@Override
	public void bindData() {
		record = getData();
		if(record != null) {
			// Type "0" shows a minus sign and type "1" shows a plus sign. Any other type leaves
			// moneyText unchanged, so a reused row keeps whatever amount it showed before.
			if("0".equals(record.type)) {//消费金额
				moneyText.setText("-￥" + PriceFormat.formatCents(record.price));
			} else if("1".equals(record.type)) {//充值金额
				moneyText.setText("+￥" + PriceFormat.formatCents(record.price));
			}
			timeText.setText(record.purchaseTime);
			stateText.setText(record.memo);
		}
	}

}
