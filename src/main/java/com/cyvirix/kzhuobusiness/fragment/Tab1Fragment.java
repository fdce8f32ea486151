/*
 * Shows the pending-settlement transactions for the logged-in account and opens the account screen
 * from a button. onActivityCreated loads the stored account and, only when it has an email, starts
 * WaitListTask and binds a ConsumeAdapter to waitItems. The task fetches orders off the main
 * thread, appends them to waitItems and notifies the adapter. Pull-to-refresh clears waitItems and
 * runs the same task again. The result code decides the outcome: "000" fills the list, "313"
 * disables the account button, and any other code shows an error message.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.AccountActivity;
import com.cyvirix.kzhuobusiness.adapter.ConsumeAdapter;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.TransactionRecord;
import com.cyvirix.kzhuobusiness.model.response.OrdersResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.views.XListView;

import java.util.ArrayList;

public class Tab1Fragment extends Fragment implements View.OnClickListener, XListView.XListViewListener {

	private XListView waitList;// 待结算列表
	private ProgressDialog progressDialog;
	/**
	 * Filled by WaitListTask.onPostExecute, emptied by onRefresh and handed to the adapter through
	 * setRecords.
	 */
	private ArrayList<TransactionRecord> waitItems = new ArrayList<TransactionRecord>();
	public ConsumeAdapter waitListAdapter;
	private Button accountButton;// 我的账户
	private ServiceInfo userSession;// 用户持久化信息
	private WaitListTask loadTask;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment1, null);
		accountButton = (Button) view.findViewById(R.id.btn_account);
		accountButton.setOnClickListener(this);
		accountButton.setClickable(true);
		waitList = (XListView) view.findViewById(R.id.wait_list);
		// Only pull-to-refresh is enabled here; onLoadMore is empty.
		waitList.setPullLoadEnable(false);
		waitList.setPullRefreshEnable(true);
		waitList.setXListViewListener(this);
		waitList.setFastScrollEnabled(false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userSession = AccountStore.loadAccount(getActivity());

		// Nothing is loaded and no adapter is set unless the stored account has a non-empty email.
		if(!"".equals(userSession.getEmail())&&userSession.getEmail()!=null){
		   // The task starts before the adapter is created; onPostExecute, which uses
		   // waitListAdapter, runs later on the main thread after this method returns.
		   loadWaitList();
		waitListAdapter = new ConsumeAdapter(getActivity(),userSession.getEmail(),userSession.getName());
		waitListAdapter.setRecords(waitItems);
		waitList.setAdapter(waitListAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_account:// 我的账户
			startActivity(new Intent(getActivity(), AccountActivity.class));
			break;
		default:
			break;
		}
	}

	// 请求待结算列表
	public void loadWaitList() {
		loadTask = new WaitListTask();
		// Email goes first and name second; doInBackground reads them in that order as email and
		// shopCode.
		loadTask.execute(userSession.getEmail(),userSession.getName());
	}

	class WaitListTask extends AsyncTask<String, Integer, String> {

		OrdersResponse orderResponse;

		@Override
		protected String doInBackground(String... params) {
			String email = params[0];
			String shopCode = params[1];
			try {
				orderResponse = ShopApi.getOrders(email,shopCode);
			} catch (Exception e) {
				// A failed request becomes a local response with code "555", so onPostExecute
				// always gets a code and takes the error branch.
				orderResponse = new OrdersResponse();
				orderResponse.setCode("555");
				e.printStackTrace();
			}
			String result = orderResponse.getCode();
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// progressDialog is created in onPreExecute, which runs before this method on each
			// execution.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if ("000".equals(result)) {
				// An empty order list shows the empty-state drawable as the list background;
				// otherwise the cash background color is used.
				if (orderResponse.getList().isEmpty()) {// 订单列表为空

					waitList.setBackgroundResource(R.drawable.bg_empty);
				} else {
					waitList.setBackgroundColor(getResources().getColor(
							R.color.bg_cash));
				}
				
				UserPrefs.putString(getActivity(), "provider_status", orderResponse.getProviderStatus());
				waitListAdapter.setProviderStatus(UserPrefs.getString(getActivity(), "provider_status"));
				
				// Records are appended rather than replaced, so a reload depends on onRefresh
				// clearing waitItems first to avoid repeating entries.
				for (int i = 0; i < orderResponse.getList().size(); i++) {
					TransactionRecord transactionRecord = orderResponse
							.getList().get(i);
					waitItems.add(transactionRecord);
				}
				waitListAdapter.notifyDataSetChanged();

			} else if ("313".equals(result)) {
				Toast.makeText(getActivity(), "此商户已下线", Toast.LENGTH_SHORT)
						.show();

				// For an offline merchant the current list is kept, but the account screen can no
				// longer be opened.
				accountButton.setClickable(false);
			} else {// 接口异常
				try {
					// Every other code, including the local "555", goes to the shared error
					// display with a fallback message.
					CommonUtils.showErrorMessage(getActivity(),result, "系统繁忙，请稍后再试");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("正在加载中....");
			progressDialog.show();
		}

	}

	public void finishRefresh() {
		waitList.stopRefresh();
		waitList.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Clearing before the reload keeps the appended results from duplicating the old ones.
		waitItems.clear();
		loadWaitList();
		// The refresh indicator stops right after the request starts, not when its results arrive.
		finishRefresh();
	}

	@Override
	public void onLoadMore() {

	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long idn) {
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancel(false) lets a running doInBackground finish, but onPostExecute is then not
		// called, so the views are not touched after destruction.
		if (loadTask!=null&&!loadTask.isCancelled()) {
			loadTask.cancel(false);
		}
	}
}
