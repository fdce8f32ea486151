/*
 * Shows a six-entry grid menu and defines AsyncTasks that fetch data from ShopApi or AccountApi
 * and then open a detail screen with the result. Grid clicks go to Tab4ItemClickListener, which
 * receives this fragment. Each task shows the shared progressDialog in onPreExecute, calls a
 * helper from doInBackground, and in onPostExecute closes the dialog, stops if the fragment is no
 * longer added, and builds an Intent only on a success code. When no card id comes back,
 * BankCardInfoTask starts BankCardListTask.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.BankCardActivity;
import com.cyvirix.kzhuobusiness.activities.BankCardDetailActivity;
import com.cyvirix.kzhuobusiness.activities.EmpMngActivity;
import com.cyvirix.kzhuobusiness.activities.ShopInfoActivity;
import com.cyvirix.kzhuobusiness.adapter.GridMenuAdapter;
import com.cyvirix.kzhuobusiness.api.AccountApi;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.BankCodeInfo;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.BankCardResponse;
import com.cyvirix.kzhuobusiness.model.response.BankCodeResponse;
import com.cyvirix.kzhuobusiness.model.response.DiscountBatchResponse;
import com.cyvirix.kzhuobusiness.model.response.ShopInfoResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.BankCodeHolder;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab4内容
 *
 */
public class Tab4Fragment extends Fragment {

	/**
	 * Both arrays go to GridMenuAdapter together, so keep them the same length and in the same
	 * order; each title lines up with the icon at the same position.
	 */
	private String[] tabTitles = new String[] { "店铺信息", "安全设置", "我的银行卡", "使用帮助", "员工管理",
			"店铺二维码", };
	/**
	 * Loaded in onActivityCreated. The tasks read its email and name, so no task may run before
	 * that call.
	 */
	ServiceInfo userSession;
	ShopInfoTask shopInfoTask;
	private BankCardListTask bankCardListTask;
	/**
	 * One dialog field shared by all four tasks. Each onPreExecute replaces it, so the task
	 * started last owns the reference that later handlers cancel.
	 */
	private ProgressDialog progressDialog;
	EmployeeListTask employeeListTask;
	BankCardInfoTask bankCardInfoTask;
	private GridView gridView;
	/**
	 * Rebuilt on every BankCardListTask completion as a map from bank code to bank name.
	 */
	private Map<String, Object> bankCodeMap;
	private int[] tabIcons = new int[] { R.drawable.shop_info, R.drawable.safe,
			R.drawable.bank_card, R.drawable.help, R.drawable.manager,
			R.drawable.v_code };
	private GridMenuAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout params of the XML root are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.fragment4, null);
		// Kept in a field so onActivityCreated can attach the adapter once the activity exists.
		gridView = (GridView) view.findViewById(R.id.gridview);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userSession = AccountStore.loadAccount(getActivity());

		adapter = new GridMenuAdapter(getActivity(), tabTitles, tabIcons);
		gridView.setAdapter(adapter);
		// Clicks on the grid are handled by Tab4ItemClickListener, which receives this fragment.
		gridView.setOnItemClickListener(new Tab4ItemClickListener(this));

	}

	/**
	 * Looks up the account's bank card. On code 000 it opens the detail screen when a card id is
	 * present; otherwise it starts BankCardListTask.
	 */
	@SuppressWarnings("rawtypes")
	class BankCardInfoTask extends AsyncTask {
		BankCardResponse response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("正在加载中...");
			progressDialog.show();
		}

		protected String fetchBankCardInfo(String... param) {
			// The first execute argument is sent as the second API argument, after the session
			// email.
			String email = param[0];
			try {
				response = ShopApi.getBankInfo(userSession.getEmail(), email);
			} catch (Exception e) {
				Logger.logDebug("请求数据失败");
				// On any exception a new empty response is used, so getCode never runs on null;
				// the handler then compares whatever code the default object holds against 000.
				response = new BankCardResponse();
			}
			return response.getCode();
		}

		protected void handleBankCardInfo(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// Left while the request ran: there is no screen to open anything from.
			if (!isAdded()) {
				return;
			}
			// Comparing with the literal first also handles a null code. Any result other than 000
			// closes the dialog and shows nothing.
			if ("000".equals(result)) {
				// An empty card id means no card is bound yet, so the flow goes on to fetch bank
				// codes instead of showing details.
				if (response.getCardId().isEmpty()) {
					bankCardListTask = new BankCardListTask();
					bankCardListTask.execute(new String[] { userSession.getEmail() });
				} else {
					// Saves the session name under isSeted before the details screen opens.
					UserPrefs.putString(getActivity(), "isSeted",
							userSession.getName());
					Intent intent = new Intent(getActivity(),
							BankCardDetailActivity.class);
					Bundle bundle = new Bundle();
					// These keys are what the receiving activity finds in its extras; renaming one
					// here changes what it can read.
					bundle.putString("bank_name", response.getBankName());
					bundle.putString("bank_card", response.getCardId());
					bundle.putString("banker_name", response.getAccount());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// Because the task is raw, execute(new String[]{...}) passes the String array itself
			// as params, which lets this cast succeed.
			return fetchBankCardInfo((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleBankCardInfo((String) result);
		}
	}

	/**
	 * Fetches the shop profile and, on code 000, opens ShopInfoActivity with its fields.
	 */
	@SuppressWarnings("rawtypes")
	class ShopInfoTask extends AsyncTask {

		ShopInfoResponse response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("正在加载中...");
			progressDialog.show();
		}

		protected String fetchShopInfo(String... param) {
			String email = param[0];
			try {
				// The email from execute is the first argument, and the account saved in UserPrefs
				// is the second.
				response = ShopApi.getProviderInfo(email,
						UserPrefs.getAccount());
			} catch (Exception e) {
				Logger.logDebug("请求数据失败");
				// On failure a new empty response is used, so the code check below cannot throw on
				// null.
				response = new ShopInfoResponse();
			}
			return response.getCode();
		}

		protected void handleShopInfo(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// Left while the request ran: there is no screen to open anything from.
			if (!isAdded()) {
				return;
			}
			if ("000".equals(result)) {
				Intent intent = new Intent(getActivity(),
						ShopInfoActivity.class);
				Bundle bundle = new Bundle();
				// shopNo comes from the session name, not from the response; the other fields come
				// from the response.
				bundle.putString("shopNo", userSession.getName());
				bundle.putString("shopName", response.getProviderName());
				bundle.putString("shopCategory", response.getProviderCategory());
				bundle.putString("shopOwner", response.getProviderOwner());
				bundle.putString("shopOwnerPhone",
						response.getProviderOwnerPhone());
				bundle.putString("shopAddress", response.getProviderAddress());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchShopInfo((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleShopInfo((String) result);
		}
	}

	@SuppressWarnings("rawtypes")
	class EmployeeListTask extends AsyncTask {

		/**
		 * Holds the fetched list between doInBackground and onPostExecute; one instance per task.
		 */
		private DiscountBatchResponse result = new DiscountBatchResponse();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("正在加载中...");
			progressDialog.show();
		}

		protected String fetchEmployees(String... params) {
			String comStatus = null;
			// Expects three strings in the order type, start, end. These reads sit outside the
			// try, so passing fewer than three throws ArrayIndexOutOfBoundsException from
			// doInBackground.
			String type = params[0];
			String start = params[1];
			String end = params[2];

			try {
				result.setList(AccountApi.getAccountList(type, start, end));
				// The two status strings, success and false, are the only values handleEmployees
				// compares against.
				comStatus = "success";
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				comStatus = "false";
			}
			return comStatus;
		}

		protected void handleEmployees(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// Left while the request ran: there is no screen to open anything from.
			if (!isAdded()) {
				return;
			}

			if ("success".equals(result)) {
				Intent intent = new Intent(getActivity(), EmpMngActivity.class);
				Bundle bundle = new Bundle();
				// Precondition: getList must return an ArrayList whose items are Parcelable;
				// otherwise the cast or the bundle write fails.
				bundle.putParcelableArrayList("list", (ArrayList) this.result
						.getList());
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchEmployees((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleEmployees((String) result);
		}
	}

	/**
	 * Fetches the bank code list and opens BankCardActivity with a map from code to name.
	 * BankCardInfoTask starts it when no card is bound.
	 */
	public class BankCardListTask extends AsyncTask {
		BankCodeResponse response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("处理中...");
			progressDialog.show();
		}

		protected void reportProgress(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		protected String fetchBankCodes(String... param) {
			try {
				response = ShopApi.getBankCodes(userSession.getEmail());
			} catch (Exception e) {
				Logger.logDebug("未请求到数据");
				response = new BankCodeResponse();
				// The local code 555 lets the handler tell a failed call apart from a code the
				// server returned.
				response.setCode("555");
				e.printStackTrace();
			}
			return response.getCode();
		}

		protected void handleBankCodes(String result) {
			super.onPostExecute(result);
			Logger.logDebug(result);
			// Replaced on every completion, even on failure, so entries from an earlier run never
			// carry over.
			bankCodeMap = new HashMap<String, Object>();
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// Left while the request ran: there is no screen to open anything from.
			if (!isAdded()) {
				return;
			}
			if ("000".equals(result)) {
				List<BankCodeInfo> list = response.getList();
				// put overwrites, so if a bank code appears twice the last name seen wins.
				for (BankCodeInfo bankInfo : list) {
					bankCodeMap.put(bankInfo.getBankCode(),
							bankInfo.getBankName());
				}
				// The map is wrapped in a BankCodeHolder, which putSerializable requires to be
				// Serializable at compile time.
				BankCodeHolder codeHolder = new BankCodeHolder();
				codeHolder.setMap(bankCodeMap);
				Intent intent = new Intent(getActivity(), BankCardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bankcodelist", codeHolder);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if ("555".equals(result)) {
				CommonUtils.showToastMessage(getActivity(), "系统繁忙，请稍后再试");
			} else if (!getActivity().isFinishing()) {
				CommonUtils.showToastMessage(getActivity(), "系统繁忙，请稍后再试");
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchBankCodes((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleBankCodes((String) result);
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			reportProgress((Integer[]) values);
		}
	}

}
