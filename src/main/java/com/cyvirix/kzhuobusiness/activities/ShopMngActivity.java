/*
 * Shows the shop-management menu of eight entries and gates each entry on the login and approval
 * flags stored in UserPrefs and on the stored account's role. onCreate either inflates the layout
 * at once or, when the stored status is "loginednew" with approveStatus "1", first runs
 * AutoLoginTask, which logs in again with the saved credentials and only then inflates the views.
 * Menu entries either open an activity directly or start an AsyncTask that calls ShopApi on a
 * background thread and routes on the returned code string on the UI thread. All tasks share the
 * pDialog and account fields, so initViews and initDatas must have run before any menu task
 * starts. BankCardInfoTask chains into BankCodeListTask when the shop has no card on record.
 */
package com.cyvirix.kzhuobusiness.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.adapter.ShopMngAdapter;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.BankCodeInfo;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.model.response.BankCardResponse;
import com.cyvirix.kzhuobusiness.model.response.BankCodeResponse;
import com.cyvirix.kzhuobusiness.model.response.LoginResponse;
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

import org.apache.http.conn.ConnectTimeoutException;

public class ShopMngActivity extends CommonHeadActivity implements View.OnClickListener {
	private static final String TAG = "ShopMngActivity";
	private ListView list_shopmng;
	private ShopMngAdapter mAdapter;
	/**
	 * 返回按钮
	 */
	private Button btn_back;
	private TextView tv_shopinfo, tv_getloc;
	private Button btn_unLogin;
	/**
	 * Loaded from AccountStore in initDatas and read by every task. After AutoLoginTask, email
	 * holds the card id, name the provider id, company the role and phone the provider name.
	 */
	private ServiceInfo account;
	/**
	 * Shared by all tasks: each one replaces it in onPreExecute, and its result handler dismisses
	 * or cancels whatever dialog the field holds at that moment.
	 */
	private ProgressDialog pDialog;
	private BankCodeListTask bankCodeTask;
	/**
	 * Rebuilt on every BankCodeListTask result as bank code to bank name.
	 */
	private Map<String, Object> bankInfos;
	private ShopDetailTask shopInfoTask;
	private PhotoCheckTask pTask;
	private DiscountTask dTask;
	private BankCardInfoTask bankInfoTask;
	private AutoLoginTask loginTask;
	private KzhuoshopApplication app;
	/**
	 * Parallel to imgs. Index i in both arrays is menu position i in MenuItemClickListener, so all
	 * three must keep the same order.
	 */
	private String[] datas = new String[] { "店铺信息", "消费折扣", "银行账户", "收银员", "店铺简介", "相册", "前台电话", "店铺评分" };
	private int[] imgs = new int[] { R.drawable.icon_shopmsg, R.drawable.icon_discount, R.drawable.icon_bankcard,
			R.drawable.icon_manager, R.drawable.icon_shopprofile, R.drawable.icon_picstore, R.drawable.icon_phonemng,
			R.drawable.score };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (KzhuoshopApplication) getApplication();
		// Runs before any branch below, so the application state is initialised whether or not the
		// network is up.
		app.initAppState();

		// With no network, no login is attempted and the cached account is shown as it stands.
		if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(this, "请检查您的网络", Toast.LENGTH_SHORT).show();
			setContentView(R.layout.activity_shopmng);
			initViews();
			initDatas();
		} else {
			// This is the only path that defers setContentView. The views stay uninflated until
			// AutoLoginTask's result handler calls initViews and initDatas.
			if ("loginednew".equals(UserPrefs.getString(getApplicationContext(), "loginStatus"))) {
				if ("1".equals(UserPrefs.getString(getApplicationContext(), "approveStatus"))) {
					loginTask = new AutoLoginTask();
					// The stored username and password arrive in doInBackground as params[0] and
					// params[1].
					loginTask.execute(UserPrefs.getString(getApplicationContext(), "USERNAME"),
							UserPrefs.getString(getApplicationContext(), "PWD"));
				} else {
					setContentView(R.layout.activity_shopmng);
					initViews();
					initDatas();
				}
			} else {
				setContentView(R.layout.activity_shopmng);
				initViews();
				initDatas();
			}

		}

	}

	/**
	 * Must run after initViews, because it uses the view fields. The account is reloaded here each
	 * time, so data saved by AutoLoginTask is picked up.
	 */
	private void initDatas() {
		setTitle("店铺管理");
		account = AccountStore.loadAccount(getApplicationContext());
		// 已登录状态不显示登陆按钮
		if ("loginednew".equals(UserPrefs.getString(getApplicationContext(), "loginStatus"))) {
			btn_unLogin.setVisibility(View.INVISIBLE);
			tv_shopinfo.setVisibility(View.VISIBLE);
		} else {
			btn_unLogin.setVisibility(View.VISIBLE);
			tv_shopinfo.setVisibility(View.INVISIBLE);
		}
		mAdapter = new ShopMngAdapter(this, datas, imgs);
		list_shopmng.setAdapter(mAdapter);
		list_shopmng.setOnItemClickListener(new MenuItemClickListener());

		// When the account came from AutoLoginTask, getPhone holds the provider name.
		tv_shopinfo.setText("账号:" + account.getPhone());
		if (UserPrefs.getString(getApplicationContext(), "currLoc").isEmpty()) {
			tv_getloc.setText("地图选址(拖拽地图上图标可选择您的位置)");
		} else {
			tv_getloc.setText("地图位置:" + UserPrefs.getString(getApplicationContext(), "currLoc"));
		}

	}

	private void initViews() {
		list_shopmng = (ListView) findViewById(R.id.list_shopmng);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_shopinfo = (TextView) findViewById(R.id.tv_shopinfo);
		tv_getloc = (TextView) findViewById(R.id.tv_getloc);
		tv_getloc.setOnClickListener(this);
		btn_unLogin = (Button) findViewById(R.id.btn_unLogin);
		btn_unLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens login with request code 1 and closes this screen right away, so the result comes
		// back to whichever activity started this one.
		case R.id.btn_unLogin:
			Intent i = new Intent(ShopMngActivity.this, LoginActivity.class);
			i.putExtra("shopMng", "fromShop");
			startActivityForResult(i, 1);
			close();
			break;
		case R.id.tv_getloc:
			if (!"loginednew".equals(UserPrefs.getString(getApplicationContext(), "loginStatus"))) {
				CommonUtils.showToastMessage(ShopMngActivity.this, "请登录后使用");
			} else {
				if ("1".equals(UserPrefs.getString(getApplicationContext(), "approveStatus"))) {
					Toast.makeText(this, "开店申请等待审核中", Toast.LENGTH_SHORT).show();
				} else {
					// The company field holds the role copied in AutoLoginTask. Only roles
					// containing "管理员" may open the map or menu entries.
					if (!account.getCompany().contains("管理员")) {
						Toast.makeText(this, "对不起，您没有管理权限", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(this, MapActivity.class);
						intent.putExtra("toMap", "fromShop");
						startActivityForResult(intent, 0);
					}
				}
			}
			break;
		case R.id.btn_back:
			// Result 0 when logged in and 1 otherwise. onKeyDown applies the same rule to the
			// hardware back key.
			if ("loginednew".equals(UserPrefs.getString(getApplicationContext(), "loginStatus"))) {
				setResult(0);
			} else {
				setResult(1);
			}
			close();
			break;
		default:
			break;
		}
	}

	/**
	 * Applies the same three checks, in the same order, as the location click: logged in, not
	 * awaiting approval ("1"), and an admin role.
	 */
	class MenuItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (!"loginednew".equals(UserPrefs.getString(getApplicationContext(), "loginStatus"))) {
				CommonUtils.showToastMessage(ShopMngActivity.this, "请登录后使用");
			} else {
				if ("1".equals(UserPrefs.getString(getApplicationContext(), "approveStatus"))) {
					Toast.makeText(getApplicationContext(), "开店申请等待审核中", Toast.LENGTH_SHORT).show();
				} else {
					if (!account.getCompany().contains("管理员")) {
						Toast.makeText(ShopMngActivity.this, "对不起，您没有管理权限", Toast.LENGTH_SHORT).show();
					} else {
						// Positions 0, 1, 2 and 5 ask the server before navigating. Positions 3,
						// 4, 6 and 7 open their screens directly.
						switch (position) {
						case 0:
							shopInfoTask = new ShopDetailTask();
							// The email field, which holds the card id after auto-login, is passed
							// as the shop number.
							shopInfoTask.execute(account.getEmail());
							System.out.println("" + account.getEmail());
							break;
						case 1:
							dTask = new DiscountTask();
							dTask.execute("");
							break;
						case 2:
							bankInfoTask = new BankCardInfoTask();
							// The name field, which holds the provider id, is sent as the shop
							// number.
							bankInfoTask.execute(account.getName());
							break;
						case 3:
							gotoNextActivity(ShopMngActivity.this, EmpMngActivity.class);
							break;
						case 4:
							gotoNextActivity(ShopMngActivity.this, ShopProfileActivity.class);
							break;
						case 5:
							pTask = new PhotoCheckTask();
							pTask.execute("");

							break;
						case 6:
							gotoNextActivity(ShopMngActivity.this, PhoneMngActivity.class);
							break;
						case 7:
							gotoNextActivity(ShopMngActivity.this, ShopScoreActivity.class);
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Asks the server whether the photo album may be used. "000" opens PhotoActivity and "999"
	 * shows the server's message. Any other code, including the local "555" set when the request
	 * throws, shows the busy toast.
	 */
	class PhotoCheckTask extends AsyncTask<String, Integer, String> {
		ApiResponse2 response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShopMngActivity.this);
			pDialog.setMessage("处理中...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				response = ShopApi.checkCanUsePhotoAlbum(account.getEmail(), account.getName());
			} catch (Exception e) {
				response = new ApiResponse2();
				response.setCode("555");
				e.printStackTrace();
			}
			return response.getCode();
		}

		/**
		 * Every task routes onPostExecute through onResult, which calls super.onPostExecute itself
		 * before handling the code.
		 */
		protected void onPostExecute(String result) {
			onResult(result);
		}

		protected void onResult(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			if ("000".equals(result)) {

				gotoNextActivity(ShopMngActivity.this, PhotoActivity.class);

			} else if ("999".equals(result)) {
				Toast.makeText(ShopMngActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
			} else {
				CommonUtils.showToastMessage(ShopMngActivity.this, "系统繁忙，请稍后再试");
			}

		}
	}

	/**
	 * Both "000" and "989" open FragmentActivity with fragment "2". They differ only in canModify
	 * ("yes" or "no"), and "989" also toasts the server message.
	 */
	class DiscountTask extends AsyncTask<String, Integer, String> {
		ApiResponse2 response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShopMngActivity.this);
			pDialog.setMessage("处理中...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				response = ShopApi.checkCanUseModifyDidcount(account.getEmail(), account.getName());
			} catch (Exception e) {
				response = new ApiResponse2();
				e.printStackTrace();
			}
			return response.getCode();
		}

		protected void onPostExecute(String result) {
			onResult(result);
		}

		protected void onResult(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			if ("000".equals(result)) {
				Bundle bundle = new Bundle();
				bundle.putString("fragment", "2");
				bundle.putString("canModify", "yes");
				gotoNextActivityWithBundle(ShopMngActivity.this, bundle, FragmentActivity.class);

			} else if ("989".equals(result)) {
				Bundle bundle = new Bundle();
				bundle.putString("fragment", "2");
				bundle.putString("canModify", "no");
				gotoNextActivityWithBundle(ShopMngActivity.this, bundle, FragmentActivity.class);
				Toast.makeText(ShopMngActivity.this, response.getMsg(), Toast.LENGTH_SHORT).show();
			} else {
				CommonUtils.showToastMessage(ShopMngActivity.this, "系统繁忙，请稍后再试");
			}

		}
	}

	/**
	 * Started only by BankCardInfoTask when the shop has no card id. It turns the bank list into a
	 * map and passes it to BankCardActivity inside a BankCodeHolder put as a Serializable extra.
	 */
	public class BankCodeListTask extends AsyncTask<String, Integer, String> {
		BankCodeResponse response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShopMngActivity.this);
			pDialog.setMessage("处理中...");
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				response = ShopApi.getBankCodes(account.getEmail());
			} catch (Exception e) {
				Logger.logDebug("未请求到数据");
				response = new BankCodeResponse();
				e.printStackTrace();
			}
			return response.getCode();
		}

		protected void onPostExecute(String result) {
			onResult(result);
		}

		protected void onResult(String result) {
			super.onPostExecute(result);

			Logger.logDebug(result);
			// The map is recreated before the code check, so a failed request leaves bankInfos as
			// an empty map rather than stale data.
			bankInfos = new HashMap<String, Object>();
			if (pDialog.isShowing()) {
				pDialog.cancel();
			}
			if ("000".equals(result)) {
				List<BankCodeInfo> list = response.getList();
				// If the list repeats a bank code, the later entry's name overwrites the earlier
				// one.
				for (BankCodeInfo b : list) {
					bankInfos.put(b.getBankCode(), b.getBankName());
				}
				BankCodeHolder bankcodeholder = new BankCodeHolder();
				bankcodeholder.setMap(bankInfos);
				Intent intent = new Intent(ShopMngActivity.this, BankCardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bankcodelist", bankcodeholder);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if ("313".equals(result)) {
				Toast.makeText(ShopMngActivity.this, "此商户已下线", Toast.LENGTH_SHORT).show();
			} else if ("302".equals(result)) {
				Toast.makeText(ShopMngActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();

			} else {
				CommonUtils.showToastMessage(ShopMngActivity.this, "系统繁忙，请稍后再试");
			}

		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode. A result of 0 carries the chosen location in
		// the "currLoc" extra; a result of 1 is passed on as result 0 for this screen.
		switch (resultCode) {
		case 0:
			if (data != null && !"".equals(data)) {
				tv_getloc.setText("地图位置：" + data.getExtras().getString("currLoc"));
			} else {
				tv_getloc.setText("地图选址(拖拽地图上图标可选择您的位置)");
			}
			break;
		case 1:
			setResult(0);
			break;
		default:
			break;
		}
	}

	/**
	 * Re-authenticates with the stored credentials, refreshes the stored signature and account,
	 * and decides whether to open the approval web page, the provider chooser or this menu.
	 */
	public class AutoLoginTask extends AsyncTask<String, Integer, String> {

		private LoginResponse response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShopMngActivity.this);
			pDialog.setMessage("登录中...");
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String username = params[0];
			String pwd = params[1];
			try {

				// Only the username and password are sent; the two middle arguments are null.
				response = ShopApi.login(username, null, null, pwd);
			} catch (Exception e) {
				Logger.logWithLocation(TAG, "未请求到数据");
				response = new LoginResponse();
				e.printStackTrace();
			}
			return response.getCode();
		}

		protected void onPostExecute(String result) {
			onResult(result);
		}

		protected void onResult(String result) {
			super.onPostExecute(result);

			Logger.logWithLocation(TAG, result);

			if (pDialog.isShowing()) {
				pDialog.cancel();
			}
			if ("000".equals(result)) {
				// Only the first entry's status is checked. Status "02", "03" or "80" shows the
				// abnormal-account toast and stores nothing.
				if ("02".equals(response.getmList().get(0).getAccountStatus())
						|| "03".equals(response.getmList().get(0).getAccountStatus())
						|| "80".equals(response.getmList().get(0).getAccountStatus())) {
					Toast.makeText(getApplicationContext(), "该账号异常", Toast.LENGTH_SHORT).show();
				} else {
					// Card id, signature and approve status are persisted before branching, so
					// every branch below sees the new signature in UserPrefs and the application.
					UserPrefs.putString(getApplicationContext(), "CARDID", response.getmList().get(0).getCardId());
					UserPrefs.saveAccount(response.getSig());
					UserPrefs.putString(getApplicationContext(), "SIG", response.getSig());

					UserPrefs.putString(getApplicationContext(), "approveStatus",
							response.getmList().get(0).getApproveStatus());
					app.setSig(response.getSig());
					// A non-empty approve status other than "2" sends the user to the web page
					// with webType 4 and closes this screen. For example, "1" goes to the web
					// page, while "2", null or "" fall through to the account setup below.
					if (!"2".equals(response.getmList().get(0).getApproveStatus())
							&& !(response.getmList().get(0).getApproveStatus() == null)
							&& !"".equals(response.getmList().get(0).getApproveStatus())) {
						Bundle bundle = new Bundle();
						bundle.putInt("webType", 4);
						UserPrefs.putString(getApplicationContext(), "loginStatus", "loginednew");
						gotoNextActivityWithBundle(ShopMngActivity.this, bundle, WebActivity.class);
						close();
					} else {
						// A single provider is mapped straight into the stored account (cardId to
						// email, providerId to name, role to company, providerName to phone,
						// outerCardId to remark). Several providers go to ProviderChoiceActivity
						// instead; that cast needs getmList to return an ArrayList of Parcelable
						// entries.
						if (response.getmList().size() == 1) {
							ServiceInfo loc = new ServiceInfo();
							loc.setEmail(response.getmList().get(0).getCardId());
							loc.setName(response.getmList().get(0).getProviderId());
							loc.setCompany(response.getmList().get(0).getRole());
							loc.setPhone(response.getmList().get(0).getProviderName());
							loc.setRemark(response.getmList().get(0).getOuterCardId());
							AccountStore.saveAccount(getApplicationContext(), loc);
							UserPrefs.putString(ShopMngActivity.this, "loginStatus", "loginednew");
						} else {
							Intent intent = new Intent(ShopMngActivity.this, ProviderChoiceActivity.class);
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) response
									.getmList());
							intent.putExtras(bundle);
							startActivity(intent);
							UserPrefs.putString(ShopMngActivity.this, "loginStatus", "loginednew");
						}
						// Inflating here and then running initDatas makes the menu reload the
						// account just saved by AccountStore.
						setContentView(R.layout.activity_shopmng);
						initViews();
						initDatas();
					}
				}
			} else {
				// A failed login still inflates the menu, so the screen is usable with whatever
				// account was stored before.
				CommonUtils.showToastMessage(ShopMngActivity.this, "系统繁忙，请稍后再试");
				setContentView(R.layout.activity_shopmng);
				initViews();
				initDatas();
			}

		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Fetches the shop's bank card. A ConnectTimeoutException becomes the local code "110" and
	 * shows a timeout toast; any other exception becomes "555" and shows the busy toast.
	 */
	private class BankCardInfoTask extends AsyncTask<String, Integer, String> {
		BankCardResponse response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShopMngActivity.this);
			pDialog.setMessage("正在加载中...");
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String shopNo = params[0];
			try {
				response = ShopApi.getBankInfo(account.getEmail(), shopNo);
			} catch (Exception e) {
				Logger.logDebug("请求数据失败");
				response = new BankCardResponse();
				if (e instanceof ConnectTimeoutException) {
					response.setCode("110");
				} else {
					response.setCode("555");
				}
			}
			return response.getCode();
		}

		protected void onPostExecute(String result) {
			onResult(result);
		}

		protected void onResult(String result) {
			super.onPostExecute(result);
			// Null is checked here, though onPreExecute always assigns the field before this runs.
			if (pDialog != null) {
				if (pDialog.isShowing()) {
					pDialog.cancel();
				}
			}
			if ("000".equals(result)) {
				// An empty card id means no card is set up, so the bank list is fetched to start
				// setup. Otherwise "isSeted" stores the shop id and the card details open.
				if (response.getCardId().isEmpty()) {
					bankCodeTask = new BankCodeListTask();
					bankCodeTask.execute(account.getEmail());
				} else {
					UserPrefs.putString(ShopMngActivity.this, "isSeted", account.getName());
					Intent intent = new Intent(ShopMngActivity.this, BankCardDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("bank_name", response.getBankName());
					bundle.putString("bank_card", response.getCardId());
					bundle.putString("banker_name", response.getAccount());
					bundle.putString("banker_cityname", response.getBankCityName());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else if ("110".equals(result)) {
				CommonUtils.showToastMessage(ShopMngActivity.this, "网络请求超时");
			} else if ("302".equals(result)) {
				Toast.makeText(ShopMngActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();

			} else if ("313".equals(result)) {
				Toast.makeText(ShopMngActivity.this, "此商户已下线", Toast.LENGTH_SHORT).show();
			} else {
				CommonUtils.showToastMessage(ShopMngActivity.this, "系统繁忙，稍后再试");
			}
		}
	}

	/**
	 * Loads the shop's details with the given shop number and the account value from UserPrefs. On
	 * "000" it opens ShopInfoActivity.
	 */
	private class ShopDetailTask extends AsyncTask<String, Integer, String> {
		ShopInfoResponse response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShopMngActivity.this);
			pDialog.setMessage("正在加载中...");
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String shopNo = params[0];
			try {
				response = ShopApi.getProviderInfo(shopNo, UserPrefs.getAccount());
			} catch (Exception e) {
				Logger.logDebug("请求数据失败");
				response = new ShopInfoResponse();
				response.setCode("555");
			}
			return response.getCode();
		}

		protected void onPostExecute(String result) {
			onResult(result);
		}

		protected void onResult(String result) {
			super.onPostExecute(result);
			if (pDialog != null) {
				if (pDialog.isShowing()) {
					pDialog.cancel();
				}
			}
			if ("000".equals(result)) {
				Intent intent = new Intent(ShopMngActivity.this, ShopInfoActivity.class);
				Bundle bundle = new Bundle();
				// The shop number in the extras comes from account.getName, not from the params[0]
				// value that was sent to the server.
				bundle.putString("shopNo", account.getName());
				bundle.putString("shopName", response.getProviderName());
				bundle.putString("shopCategory", response.getProviderCategory());
				bundle.putString("shopOwner", response.getProviderOwner());
				bundle.putString("shopOwnerPhone", response.getProviderOwnerPhone());
				bundle.putString("shopAddress", response.getProviderAddress());
				intent.putExtras(bundle);
				startActivity(intent);
			} else if ("302".equals(result)) {
				Toast.makeText(ShopMngActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();

			} else if ("313".equals(result)) {
				Toast.makeText(ShopMngActivity.this, "此商户已下线", Toast.LENGTH_SHORT).show();
			} else {
				CommonUtils.showToastMessage(ShopMngActivity.this, "系统繁忙，稍后再试");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		switch (keyCode) {
		// Only the back key is consumed; every other key goes to the default handling.
		case KeyEvent.KEYCODE_BACK:
			if ("loginednew".equals(UserPrefs.getString(getApplicationContext(), "loginStatus"))) {
				setResult(0);
			} else {
				setResult(1);
			}
			close();
			flag = true;
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
}
