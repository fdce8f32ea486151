/*
 * Shows the account's current discount and any pending discount-change request, and leads to
 * screens for changing the discount, setting a promotion and viewing request history. onStart runs
 * DiscountRateTask, which formats the discount value. It also runs DiscountListTask, which sets
 * hasPendingModify, discountId and the tip text from the pending list. While a request is pending,
 * hasPendingModify blocks the modify and promotion buttons, and tapping the tip asks for
 * confirmation to withdraw the request. CancelDiscountTask sends the withdrawal for an id; on
 * success it clears the tip and the pending flag.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.DiscountHistoryActivity;
import com.cyvirix.kzhuobusiness.activities.MarketingDiscountActivity;
import com.cyvirix.kzhuobusiness.activities.PromotionActivity;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ContactInfo;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.model.response.DiscountListResponse;
import com.cyvirix.kzhuobusiness.model.response.DiscountRateResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class Tab3Fragment extends Fragment implements View.OnClickListener {

	private Button modifyButton; // 修改折扣
	private Button promotionButton;// 促销折扣
	private DiscountRateTask discountRateTask; // 当前折扣
	private ProgressDialog progressDialog;
	private TextView discountText; // 显示 折扣
	private Button historyButton;// 申请记录
	private TextView tipText;// 提示消息
	private ServiceInfo userSession;
	private DiscountListTask discountListTask;
	private List<ContactInfo> discountList = new ArrayList<ContactInfo>();
	/**
	 * Set by DiscountListTask when the pending list is non-empty and cleared after a successful
	 * cancel; both the modify and promotion buttons check it.
	 */
	private boolean hasPendingModify = false;// 是否待修改中
	/**
	 * Only the value "yes" makes the modify and history buttons visible.
	 */
	private String canModify;
	/**
	 * Name of the first pending entry, set by DiscountListTask for lists of one or two entries.
	 */
	String discountId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment3,
				container, false);
		modifyButton = (Button) view.findViewById(R.id.btn_modify_discount);
		modifyButton.setOnClickListener(this);
		discountText = (TextView) view.findViewById(R.id.discount_detail);
		promotionButton = (Button) view.findViewById(R.id.btn_cuxiao);
		promotionButton.setOnClickListener(this);
		historyButton = (Button) view.findViewById(R.id.history_modify);
		historyButton.setOnClickListener(this);
		tipText = (TextView) view.findViewById(R.id.tv_discount_tip);
		tipText.setOnClickListener(this);
		// Fragment arguments must be set before the view is created, because they are read here
		// without a null check.
		canModify = getArguments().getString("canModify");
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userSession = AccountStore.loadAccount(getActivity());

		if ("yes".equals(canModify)) {
			modifyButton.setVisibility(View.VISIBLE);
			historyButton.setVisibility(View.VISIBLE);
		} else {
			modifyButton.setVisibility(View.GONE);
			historyButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Both tasks run on every onStart, so returning from the modify or promotion screen
		// reloads the discount and the pending state.
		discountRateTask = new DiscountRateTask();
		discountRateTask.execute(userSession.getEmail());
		discountListTask = new DiscountListTask();
		discountListTask.execute("");

		// This check runs before the tasks deliver, so it sees whatever tip text is left from an
		// earlier load; DiscountListTask sets clickability again when its result arrives.
		if (TextUtils.isEmpty(tipText.getText().toString().trim())) {
			tipText.setClickable(false);
		} else {
			tipText.setClickable(true);
		}

	}

	/**
	 * 获取当前折扣
	 * 
	 */
	class DiscountRateTask extends AsyncTask<String, Integer, String> {

		private DiscountRateResponse rateResponse;

		@Override
		protected String doInBackground(String... params) {
			String email = params[0];
			String result = fetchDiscountRate(email);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("正在加载中...");
		};

		protected String fetchDiscountRate(String email) {
			try {
				// The stored account name is passed as the second argument, alongside the email
				// from the task parameters.
				rateResponse = ShopApi.getMarketing(email, userSession.getName());
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				rateResponse = new DiscountRateResponse();
				rateResponse.setCode("555");
			}
			return rateResponse.getCode();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			showDiscountRate(result);
		}

		protected void showDiscountRate(String result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if ("000".equals(result)) {
				Logger.logWithLocation("tab3", result);
				String discountStr=rateResponse.getInfo().getDiscount();
				// The returned discount string is divided by 100000; for example, "850000" becomes
				// 8.5 and is shown as "8.5折".
				Double c=Double.parseDouble(discountStr)/100000;
				discountText.setText(c+"折");
			} else if ("313".equals(result)) {
				Toast.makeText(getActivity(), "此商户已下线", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_modify_discount:// 修改折扣
			// Only accounts whose company value contains "管理员" may change the discount; all other
			// accounts get a permission toast.
			if (!userSession.getCompany().contains("管理员")) {
				Toast.makeText(getActivity(), "对不起，您没有管理权限",
						Toast.LENGTH_SHORT).show();
			} else {
				// A pending request must be withdrawn before a new discount can be set; the
				// promotion button applies the same rule.
				if (hasPendingModify) {
					Toast.makeText(getActivity(), "您有折扣修改正在审核中...请撤消后设置",
							Toast.LENGTH_SHORT).show();
				} else {
					startActivity(new Intent(getActivity(),
							MarketingDiscountActivity.class));
				}
			}
			break;
		case R.id.btn_cuxiao://促销
			if (hasPendingModify) {
				Toast.makeText(getActivity(), "您有折扣修改正在审核中...请撤消后设置",
						Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(getActivity(),
						PromotionActivity.class));
			}
			break;
		case R.id.history_modify://申请记录
			startActivity(new Intent(getActivity(),
					DiscountHistoryActivity.class));
			break;
		case R.id.tv_discount_tip:
			// The "是" button passes this fragment to ConfirmTaskDialogListener, and the "否" button
			// passes it to DismissDialogListener.
			new AlertDialog.Builder(getActivity()).setTitle("撤销确认")
					.setMessage("确定撤销吗？")
					.setPositiveButton("是", new ConfirmTaskDialogListener(this)).
					setNegativeButton("否",new DismissDialogListener(this))
					.show();
			break;
		default:
			break;
		}
	}

	class DiscountListTask extends AsyncTask<String, Integer, String> {

		DiscountListResponse listResponse;

		@Override
		protected String doInBackground(String... params) {
			String result = fetchDiscountList(params);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			showDiscountList(result);
		}

		protected String fetchDiscountList(String[] params) {
			try {
				listResponse = ShopApi.getShopDiscount(
						userSession.getEmail(), userSession.getName());

			} catch (Exception e) {
				listResponse = new DiscountListResponse();
				listResponse.setCode("555");
				e.printStackTrace();
			}
			return listResponse.getCode();
		}

		protected void showDiscountList(String result) {
			// This calls AsyncTask's own onPostExecute rather than this class's override, so it
			// does not recurse.
			super.onPostExecute(result);
			// Only "000" updates state; "313", "912" and the local "555" leave the tip text and
			// the pending flag as they were.
			if ("000".equals(result)) {
				// The flag is reset first, so a success response with a null list leaves nothing
				// pending.
				hasPendingModify = false;
				if (listResponse.getList() != null) {
					discountList = listResponse.getList();
					// A non-empty list marks a request as pending and blocks modify and promotion.
					hasPendingModify = !discountList.isEmpty();
					// With two pending entries, the withdraw link appears only when the first
					// entry's address is "00"; otherwise the message is shown without the link and
					// the tip cannot be tapped.
					if (discountList.size() == 2) {
						discountId = listResponse.getList().get(0).getName();
						if ("00".equals(discountList.get(0).getAddress())) {
							tipText.setText(Html.fromHtml(listResponse.getMsg()+ "<u><font color='#007FFF'>点击撤销</font></u>"));
							tipText.setClickable(true);
						} else {
							tipText.setText(Html.fromHtml(listResponse.getMsg()));
							tipText.setClickable(false);
						}
					} else if (discountList.size() == 1) {
						discountId = listResponse.getList().get(0).getName();
						tipText.setClickable(true);
						tipText.setText(Html.fromHtml(listResponse.getMsg()+ "<u><font color='#007FFF'>点击撤销</font></u>"));
					}
				}
			}  else if ("313".equals(result)) {
			} else if ("912".equals(result)) {
				
			}
		}
	}

	CancelDiscountTask cancelTask;

	class CancelDiscountTask extends AsyncTask<String, Integer, String> {

		ApiResponse2 cancelResponse;

		@Override
		protected String doInBackground(String... params) {
			// The id is the only task parameter; the email and name come from the stored account.
			String id = params[0];
			String result = cancelDiscount(id);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			showCancelResult(result);
		}

		protected String cancelDiscount(String id) {
			try {
				cancelResponse = ShopApi.stopDiscount(userSession.getEmail(),
						userSession.getName(), id);
			} catch (Exception e) {
				// A failed request becomes "555", which matches neither handled code, so no toast
				// is shown.
				cancelResponse = new ApiResponse2();
				cancelResponse.setCode("555");
				e.printStackTrace();
			}
			return cancelResponse.getCode();
		}

		protected void showCancelResult(String result) {
			super.onPostExecute(result);
			if ("000".equals(result)) {
				// Clearing the text and the flag together re-enables the modify and promotion
				// buttons and hides the withdraw link.
				tipText.setText(null);
				hasPendingModify = false;
				Toast.makeText(getActivity(), "撤销成功", Toast.LENGTH_SHORT)
						.show();
				tipText.setClickable(false);
			} else if ("912".equals(result)) {
				// Code "912" means the server reported no pending change for this user, so only a
				// toast is shown.
				Toast.makeText(getActivity(), "用户没有待审核的修改折扣数据",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
