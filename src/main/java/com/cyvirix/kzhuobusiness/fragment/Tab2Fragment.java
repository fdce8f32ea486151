/*
 * Shows today's member count, settlement amount and commission for the logged-in account, and
 * opens a WebActivity page for each. onCreate loads the stored account and starts IncomeTask with
 * day "1" unless a task is already running; the refresh button starts another task. IncomeTask
 * requests the summary in the background, stores it in the shared incomeResponse field and returns
 * its code. showIncome then maps that code to text updates or toasts. Code "313" disables all four
 * clickable controls.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.WebActivity;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.IncomeResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;

import org.apache.http.conn.ConnectTimeoutException;

public class Tab2Fragment extends Fragment implements View.OnClickListener {

	private RelativeLayout memberLayout; // 会员
	private RelativeLayout settleLayout; // 结算
	private RelativeLayout commissionLayout;// 提成
	private TextView todayMemberText; // 今日会员
	private TextView todaySettleText; // 今日结算
	private TextView todayCommissionText; // 今日提成
	private ServiceInfo userSession;
	private ProgressDialog progressDialog;
	private IncomeTask incomeTask;
	/**
	 * Written by the background request and read by showIncome on the main thread; each IncomeTask
	 * run replaces it.
	 */
	private IncomeResponse incomeResponse;
	private Button refreshButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment2, null);
		memberLayout = (RelativeLayout) view.findViewById(R.id.rl_member);
		memberLayout.setOnClickListener(this);
		settleLayout = (RelativeLayout) view.findViewById(R.id.rl_jiesuan);
		settleLayout.setOnClickListener(this);
		commissionLayout = (RelativeLayout) view.findViewById(R.id.rl_ticheng);
		commissionLayout.setOnClickListener(this);
		todayMemberText = (TextView) view
				.findViewById(R.id.tv_today_member_detail);
		todaySettleText = (TextView) view
				.findViewById(R.id.tv_today_jiesuan_detail);
		todayCommissionText = (TextView) view
				.findViewById(R.id.tv_today_ticheng_detail);
		refreshButton = (Button)view.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		memberLayout.setClickable(true);
		settleLayout.setClickable(true);
		commissionLayout.setClickable(true);
		refreshButton.setClickable(true);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The account must be loaded before the task starts, because requestIncome reads
		// userSession.getEmail().
		userSession = AccountStore.loadAccount(getActivity());

		// A task that is still running blocks a second one here, and the user is shown a wait
		// toast instead.
		if (incomeTask != null
				&& incomeTask.getStatus() == AsyncTask.Status.RUNNING) {
			Toast.makeText(getActivity(), "请稍后", Toast.LENGTH_SHORT).show();
		} else {
			incomeTask = new IncomeTask();
			// "1" is the day argument passed through to getIncomeSummary.
			incomeTask.execute("1");
		}
	}

	class IncomeTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String day = params[0];
			String responseCode = requestIncome(day);
			return responseCode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("正在加载中....");
			progressDialog.show();
		}

		protected String requestIncome(String day) {
			try {
				incomeResponse = ShopApi.getIncomeSummary(
						userSession.getEmail(), day);

			} catch (ConnectTimeoutException e) {
				// A connection timeout is mapped to the local code "110" so that showIncome can
				// show a timeout toast; any other failure is mapped to "555" and falls through to
				// the generic busy message.
				incomeResponse = new IncomeResponse();
				incomeResponse.setCode("110");
			} catch (Exception e) {
				incomeResponse = new IncomeResponse();
				incomeResponse.setCode("555");
				Logger.logWithLocation("income","获取数据失败");
			}
			return incomeResponse.getCode();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			showIncome(result);
		}

		protected void showIncome(String result) {

			// The dialog created in onPreExecute is closed before any result is shown.
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			if ("000".equals(result)) {

				// Settlement falls back to "0" when the value is empty or null, so an empty
				// settleAmt displays as "￥0"; the member count and commission are shown as
				// returned.
				String settle = "0";
				if (!"".equals(incomeResponse.getSettleAmt())
						&& incomeResponse.getSettleAmt() != null) {
					settle = incomeResponse.getSettleAmt();
				}
				todayMemberText.setText(incomeResponse.getStoreCount());
				todaySettleText.setText("￥" + settle);
				todayCommissionText.setText("￥"
						+ incomeResponse.getConsumeIncome());
			} else if ("110".equals(result)) {
				CommonUtils.showToastMessage(getActivity(), "网络连接超时");
			} 
			else if ("302".equals(result)) {
				Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
			} 
			else if ("313".equals(result)) {
				Toast.makeText(getActivity(), "此商户已下线", Toast.LENGTH_SHORT)
						.show();
				// After an offline response, the three detail rows and the refresh button all stop
				// responding to taps.
				memberLayout.setClickable(false);
				settleLayout.setClickable(false);
				commissionLayout.setClickable(false);
				refreshButton.setClickable(false);
			}else {
				CommonUtils.showToastMessage(getActivity(), "服务器繁忙，请稍后再试");
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_member:// 会员
			Bundle bundle = new Bundle();
			// Each row opens WebActivity with a different "webType" extra: 2 for members, 3 for
			// settlement and 6 for commission.
			bundle.putInt("webType", 2);
			Intent intent = new Intent(getActivity(), WebActivity.class);

			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.rl_jiesuan:// 结算
			Bundle bundle2 = new Bundle();
			bundle2.putInt("webType", 3);
			Intent intent2 = new Intent(getActivity(), WebActivity.class);

			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case R.id.rl_ticheng:// 提成
			Bundle bundle3 = new Bundle();
			bundle3.putInt("webType", 6);
			Intent intent3 = new Intent(getActivity(), WebActivity.class);

			intent3.putExtras(bundle3);
			startActivity(intent3);
			break;
		case R.id.btn_refresh://刷新
			// Unlike onCreate, this path starts a new task without checking whether one is already
			// running.
			incomeTask = new IncomeTask();
			incomeTask.execute("1");
			break;
		default:
			break;
		}
	}
}
