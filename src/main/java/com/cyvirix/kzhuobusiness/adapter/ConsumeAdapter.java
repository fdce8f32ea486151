/*
 * Shows transaction records as rows, each with a collect button whose state follows the record's
 * consume type, status and check status. getView binds a row and stores its holder in the shared
 * holder field, which ReserveClickListener captures and which disableItem and ConfirmCodeTask
 * later grey out. Collectable KB records open ReserveClickListener, which either asks for the
 * consume code or starts ConfirmCodeTask directly; other collectable records open the cash screen
 * through CashClickListener. ConfirmCodeTask sends the verification off the main thread, then
 * greys out the row or marks the record unchecked again and refreshes the list.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.TransactionRecord;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;

import java.util.ArrayList;

public class ConsumeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Must be set through setRecords before the list asks for its count or any row.
	 */
	private ArrayList<TransactionRecord> records;
	LayoutInflater inflater;
	Context context;
	String merchantId;
	String accessToken;
    /**
     * Compared with "0" in ReserveClickListener to decide whether the consume code must be typed
     * before confirming.
     */
    String providerStatus;

	/**
	 * Holds the holder of the most recently bound row, or of the row whose code was just confirmed
	 * in the dialog. disableItem and ConfirmCodeTask act on this row.
	 */
	ConsumeViewHolder holder = null;
	/**
	 * Filled in by ReserveClickListener when it opens the code dialog; the dialog's listeners use
	 * it to hide the keyboard.
	 */
	InputMethodManager inputMethodManager;

	public ConsumeAdapter(Context context,String merchantId,String accessToken) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.merchantId=merchantId;
		this.accessToken=accessToken;
	}

	public void setProviderStatus(String providerStatus){
		this.providerStatus=providerStatus;
	}
	
	public void setRecords(ArrayList<TransactionRecord> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getRecord(position);
	}

	public TransactionRecord getRecord(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 设置交易完成后的item为不可点击状态
	 */
	public void disableItem() {
		// Acts on whatever row the holder field points to, so getView sets holder before calling
		// it.
		holder.serialNum.setTextColor(context.getResources().getColor(
				R.color.bg_textColor));
		holder.consumeNum.setTextColor(context.getResources().getColor(
				R.color.bg_textColor));
		holder.info.setTextColor(context.getResources().getColor(
				R.color.bg_textColor));
		holder.serialName.setTextColor(context.getResources().getColor(
				R.color.bg_textColor));
		holder.confirmButton.setBackgroundColor(context.getResources().getColor(
				R.color.bg_textColor));
		holder.confirmButton.setClickable(false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ConsumeViewHolder();
			convertView = inflater.inflate(R.layout.xlistview_item, null);
			holder.consumeNum = (TextView) convertView.findViewById(R.id.tv_consume_num);// 收款金额
			holder.info = (TextView) convertView.findViewById(R.id.tv_consume_info);// 交易备注
			holder.serialNum = (TextView) convertView.findViewById(R.id.tv_serial_num);// 交易单号
			holder.confirmButton = (TextView) convertView.findViewById(R.id.tv_confirm);// 收款按钮
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_consume_type);// 交易类型图标
			holder.serialName = (TextView) convertView.findViewById(R.id.tv_serial_name);// 订单或消费码
			holder.preferential=(TextView)convertView.findViewById(R.id.tv_preferential);
			convertView.setTag(holder);
		} else {
			holder = (ConsumeViewHolder) convertView.getTag();
		}
		holder.serialNum.setText(this.getRecord(position).getTradeId());
		// The stored amount is divided by 100 for display, e.g. "1250" is shown as ￥12.5.
		holder.consumeNum.setText("￥"+String.valueOf((Float.parseFloat(this.getRecord(position).getConsumptionMoney())/100)));
		// Comments are shown as the preferential line unless null, empty or exactly "100"; the
		// else branch hides the view again, which a recycled row needs.
		if(getRecord(position).getComments()!=null&&!"".equals(getRecord(position).getComments())&&!"100".equals(getRecord(position).getComments())){
			Logger.logWithLocation("收款选相", getRecord(position).getComments());
			holder.preferential.setText(getRecord(position).getComments());
			holder.preferential.setVisibility(View.VISIBLE);
		}else{
			Logger.logWithLocation("收款选相", "没有");
			holder.preferential.setVisibility(View.GONE);
		}
		String info = "";
		// Takes characters 11 to 15, the HH:mm part of a time formatted like yyyy-MM-dd HH:mm:ss;
		// a shorter string throws.
		String time = this.getRecord(position).getTime().substring(11, 16);// 交易时间
		String tel = this.getRecord(position).getTel();// 电话号码
		String status = this.getRecord(position).getStatus();// 交易状态
		String consumeType = this.getRecord(position).getConsumeType();// 开桌和雅酷卡的标志
		String checkStatus=this.getRecord(position).getCheckStatus();
		final String dealNo=this.getRecord(position).getDealNo();
		// The phone is masked by keeping its first three characters and everything from index 7,
		// so an 11-digit number shows three leading and four trailing digits; a number shorter
		// than 7 characters throws.
		if ("KB".equals(consumeType)) {
			info = "手机" + tel.substring(0,3)+"****"+tel.substring(7)+ " / " + "开桌用户" + " / " + time;
		} else {
			info = "手机" + tel.substring(0,3)+"****"+tel.substring(7)+" / " + "雅酷卡用户" + " / "
					+ time;
		}
		holder.info.setText(info);
		if ("KB".equals(consumeType)) {
			// Collectable only while status is "10" and checkStatus is "0"; confirming sets
			// checkStatus to "1" and a failed ConfirmCodeTask sets it back to "0", so the next
			// bind picks the matching branch.
			if("10".equals(status)&&"0".equals(checkStatus)){
				holder.serialName
						.setTextColor(context.getResources().getColor(
								R.color.kzhuo));
				holder.confirmButton.setBackgroundColor(context.getResources()
						.getColor(R.color.kzhuo));
				holder.serialNum.setTextColor(context.getResources().getColor(
						R.color.kzhuo));
				holder.typeIcon.setBackgroundResource(R.drawable.kzhuo);
				//收款按钮
				holder.confirmButton.setTextColor(context.getResources().getColor(R.color.bg_cash));
				holder.confirmButton.setText("收款");
				// Created after holder was set above, so the listener captures this row's holder.
				holder.confirmButton.setOnClickListener(new ReserveClickListener(this, dealNo, position));
			} else {
				// This also clears the button's clickability; the collectable branches set a new
				// click listener, which makes the view clickable again.
				disableItem();// 完成
				holder.typeIcon.setBackgroundResource(R.drawable.kzhuo_grey);
				holder.confirmButton.setText("消费码 / "+dealNo);
			}
		} else {
			// Non-KB records with status 50 get the collect button, which opens the cash screen.
			// Status 10 and any other status are shown as done.
			if("50".equals(status)){
				holder.serialName.setTextColor(context.getResources().getColor(
						R.color.red));
				holder.confirmButton.setBackgroundColor(context.getResources()
						.getColor(R.color.red));
				holder.serialNum.setTextColor(context.getResources().getColor(
						R.color.red));
				holder.typeIcon.setBackgroundResource(R.drawable.cyvirix);
				holder.confirmButton.setText("收款");
				holder.confirmButton.setOnClickListener(new CashClickListener(this, position));
			}else{
				disableItem();// 完成
				holder.typeIcon.setBackgroundResource(R.drawable.cyvirix_grey);
				holder.confirmButton.setText("订单号 / "+dealNo);
			}
		}
		return convertView;
	}

	/**
	 * Verifies one deal number with the server; execute takes merchantId, dealNo and access token
	 * in that order.
	 */
	public class ConfirmCodeTask extends AsyncTask<String, Void, String> {
		private ApiResponse response;
		String merchantId;
		String dealNo;
		String token;
		@Override
		protected String doInBackground(String... params) {
			return requestConfirm(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onConfirmed(result);
		}

		protected String requestConfirm(String... params) {
			merchantId=params[0];
			dealNo=params[1];
			token=params[2];
			try {
				// Any exception is replaced by an empty ApiResponse so a response always exists to
				// read; its code then goes to onConfirmed.
				response = ShopApi.verifyConsumption(context, merchantId, dealNo, token);
			} catch (Exception e) {
				response = new ApiResponse();
				e.printStackTrace();
			}
			return response.getCode();
		}

		protected void onConfirmed(String result) {
			super.onPostExecute(result);
			// "000" is the success code. The holder greyed out here is the row held in holder.
			if ("000".equals(result)) {
				holder.serialNum.setTextColor(context.getResources().getColor(
						R.color.bg_textColor));
				holder.consumeNum.setTextColor(context.getResources().getColor(
						R.color.bg_textColor));
				holder.info.setTextColor(context.getResources().getColor(
						R.color.bg_textColor));
				holder.serialName.setTextColor(context.getResources().getColor(
						R.color.bg_textColor));
				holder.confirmButton.setBackgroundColor(context.getResources().getColor(
						R.color.bg_textColor));
				holder.confirmButton.setClickable(false);
				holder.typeIcon.setBackgroundResource(R.drawable.kzhuo_grey);
				holder.confirmButton.setText("消费码 / "+dealNo);
				notifyDataSetInvalidated();
				Toast.makeText(context, "消费码确认成功", Toast.LENGTH_LONG).show();
			} else {
				// Not confirmed: the record is collectable again, so its row can be retried.
				for (TransactionRecord record : records)
					if (dealNo.equals(record.getDealNo()))
						record.setCheckStatus("0");
				notifyDataSetChanged();
				// The error text is built from the result code and the response's message; after
				// an exception the response is the empty one made in requestConfirm.
				CommonUtils.showErrorMessage(context, result, response.getMsg());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Views of one row, stored as the row view's tag so a recycled view skips the findViewById
	 * lookups.
	 */
	public final class ConsumeViewHolder {
		public RelativeLayout container;
		public TextView serialNum;
		public TextView info;
		public TextView consumeNum;
		public ImageView typeIcon;
		public TextView confirmButton;
		public TextView serialName;
		public TextView preferential;
	}
}
