/*
 * Runs the merchant's home screen: a map or list of nearby content, tip banners, and entry points
 * to other activities. Behaviour branches on the UserPrefs "loginStatus" value: "loginednew" means
 * logged in. initData registers a receiver for LOGINED_INFO_ACTION, starts LocateTask in the
 * background, sets the title, and shows the map. On the logged-out path, LocateTask resolves
 * coordinates into the `longitude`/`latitude` fields. On the logged-in path it fetches provider
 * info and caches it in UserPrefs, and onResume and showMapFragment later read that cache.
 * setActivityCallback has to be called before initData, because the logged-out path of LocateTask
 * and showShopList both use the callback. The map and list fragments are cached and swapped into
 * R.id.nearcontents.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.InPutBankCardActivity;
import com.cyvirix.kzhuobusiness.activities.KzhuoCashActivity;
import com.cyvirix.kzhuobusiness.activities.LoginActivity;
import com.cyvirix.kzhuobusiness.activities.MainActivity;
import com.cyvirix.kzhuobusiness.activities.PhotoActivity;
import com.cyvirix.kzhuobusiness.activities.TwoCodeActivity;
import com.cyvirix.kzhuobusiness.activities.BaiduLocationHelper;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.FragmentSwitcher;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

public class MyNearFragment extends BaseFragment implements View.OnClickListener {
	@ViewInject(R.id.tv_title_bar_title)
	TextView titleView;
	@ViewInject(R.id.opensm)
	private TextView menuButton;
	@ViewInject(R.id.btn_back)
	private Button backButton;
	@ViewInject(R.id.tv_login)
	private TextView loginPrompt;
	@ViewInject(R.id.addkflayout)
	private RelativeLayout addShopLayout;
	@ViewInject(R.id.gatheringlayout)
	private RelativeLayout gatheringLayout;
	@ViewInject(R.id.addfriendbutton)
	private TextView addFriendButton;

	@ViewInject(R.id.dituswitch)
	private TextView mapSwitch;
	@ViewInject(R.id.libiaolayout)
	private RelativeLayout listLayout;

	@ViewInject(R.id.shuaxin)
	private TextView refreshButton;

	@ViewInject(R.id.libiaobutton)
	private TextView listButton;

	@ViewInject(R.id.nearcontentsss)
	private FrameLayout nearContent;

	@ViewInject(R.id.freindlist)
	private TextView friendListButton;

	@ViewInject(R.id.bankcard_tip_layout)
	RelativeLayout bankCardTipLayout;

	@ViewInject(R.id.upphotos_layout)
	RelativeLayout uploadPhotosLayout;

	private com.cyvirix.kzhuobusiness.model.ServiceInfo userModel;
	private ProgressDialog progressDialog;
	private RobAllowanceMapFragment mapFragment;
	private NearShopAndPersonFragment shopListFragment;
	private UploadPhotoTask uploadTask;
	private BaiduLocationHelper activityCallback;

	/**
	 * This is the only action the receiver registered in registerLoginReceiver listens for.
	 */
	public static final String LOGINED_INFO_ACTION = "loginedinfo";

	private String longitude;
	private String latitude;
	private com.cyvirix.kzhuobusiness.model.response.ShopInfoResponse locationResult;
	private BroadcastReceiver loginReceiver;

	private int page = 1;
	private int pageSize = 50;

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.kznearlayout, null);
		ViewUtils.inject(this, view);

		return view;
	}

	private void registerLoginReceiver() {
		loginReceiver = new ShowTypeReceiver(MyNearFragment.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(LOGINED_INFO_ACTION);
		getActivity().registerReceiver(loginReceiver, filter);

	}

	@Override
	public void onResume() {

		// When logged out, the title falls back to the default text and both tip banners are
		// hidden.
		if (!"loginednew".equals(UserPrefs
				.getString(mActivity, "loginStatus"))) {

			loginPrompt.setVisibility(View.VISIBLE);
			String cachedAddress = PrefsStore.getStringOrEmpty(mActivity,
					"baidu_location_addr");
			titleView.setText("开桌商户端");

			uploadPhotosLayout.setVisibility(View.GONE);
			bankCardTipLayout.setVisibility(View.GONE);

		} else {

			// When logged in, the title uses the provider name that LocateTask cached. If that
			// name is null or empty, the default title is shown instead.
			String cachedPn = UserPrefs.getString(getActivity(),UserPrefs.providerNameKey);

			if(cachedPn != null && !"".equals(cachedPn)){
				titleView.setText(cachedPn);
			}else{
				titleView.setText("开桌商户端");
			}

			loginPrompt.setVisibility(View.GONE);

			boolean bQr = false;
			boolean bBk = false;// 银行卡
			boolean bPh = false;// 传照片

			// All three flags default to false when they are absent.
			bBk = UserPrefs.getBoolean(getActivity(), "showBindingBanktype",
					false);
			bPh = UserPrefs
					.getBoolean(getActivity(), "showUploadPictype", false);
			bQr = UserPrefs.getBoolean(getActivity(), "showanimationtype",
					false);

			// 显示动画
			if (true == bQr && false == bPh && false == bBk) {
				// A tip is shown only when exactly one flag is true, and all three false hides
				// both banners. If two or more are true, no branch runs and the banners keep their
				// previous visibility. For example, bQr=true with bBk=true changes nothing.
				playTipAnimation();

			} else if (true == bBk && false == bPh && false == bQr) {
				showBankCardTip();
			}else if(true == bPh && false == bBk && false == bQr){
				showUploadLayout();
			}else if(false == bPh && false == bBk && false == bQr){
				uploadPhotosLayout.setVisibility(View.GONE);
				bankCardTipLayout.setVisibility(View.GONE);
			}

		}
		// The superclass runs only after the banner state is settled.
		super.onResume();
	}

	final void showUploadLayout(){
		uploadPhotosLayout.setVisibility(View.VISIBLE);
	}


	final void showBankCardTip() {
		bankCardTipLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Shows the upload banner and hides the bank-card tip. It loads the same animation resource
	 * twice to get two separate AnimationSet instances, and each listener is constructed with the
	 * other set.
	 */
	final void playTipAnimation() {
		Logger.logWithLocation("showtype", "显示动画模式");

		uploadPhotosLayout.setVisibility(View.VISIBLE);
		bankCardTipLayout.setVisibility(View.GONE);
		AnimationSet moveAnim = (AnimationSet) AnimationUtils.loadAnimation(
				getActivity(), R.anim.tip_message_anim);

		AnimationSet alphaAnim = (AnimationSet) AnimationUtils.loadAnimation(
				getActivity(), R.anim.tip_message_anim);
		uploadPhotosLayout.startAnimation(moveAnim);

		moveAnim.setAnimationListener(new ShowOAnimationListener(
				MyNearFragment.this, alphaAnim));
		alphaAnim.setAnimationListener(new ShowPAnimationListener(
				MyNearFragment.this, moveAnim));

	}

	@Override
	public void initData() {
		// The receiver is registered before the background location lookup starts.
		registerLoginReceiver();
		startLocationTask();
		userModel = AccountStore.loadAccount(mActivity);
		backButton.setVisibility(View.INVISIBLE);
		menuButton.setVisibility(View.VISIBLE);
		if (!"loginednew".equals(UserPrefs
				.getString(mActivity, "loginStatus"))) {

			loginPrompt.setVisibility(View.VISIBLE);
			String cachedAddress = PrefsStore.getStringOrEmpty(mActivity,
					"baidu_location_addr");
			titleView.setText("开桌商户端");
		} else {

			loginPrompt.setVisibility(View.GONE);

			String cachedPn = UserPrefs.getString(getActivity(),UserPrefs.providerNameKey);

			if(cachedPn != null && !"".equals(cachedPn)){
				titleView.setText(cachedPn);
			}else{
				titleView.setText("开桌商户端");
			}

		}
		// These two layouts are missing from the @OnClick list, so these listeners are what route
		// their taps into onClick.
		bankCardTipLayout.setOnClickListener(this);
		uploadPhotosLayout.setOnClickListener(this);

		// Shows the map first. Passing false reuses a cached map fragment if one exists.
		showMapFragment(false);

	}

	@Override
	public void onDestroy() {
		// The null check covers the case where onDestroy runs without initData having registered a
		// receiver.
		if (loginReceiver != null) {
			getActivity().unregisterReceiver(loginReceiver);
		}
		super.onDestroy();
	}

	private void startLocationTask() {
		LocateTask task = new LocateTask();
		task.execute(page);
	}

	public class LocateTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer... params) {

			return resolveLocation(params);

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}

		/**
		 * Always returns "", and onPostExecute ignores the result. The useful output is the
		 * `longitude`/`latitude` fields when logged out, or the UserPrefs entries when logged in.
		 */
		protected String resolveLocation(Integer... params) {

			params[0].intValue();
			longitude = PrefsStore.getBaiduLocationX();
			latitude = PrefsStore.getBaiduLocationY();
			if (!"loginednew".equals(UserPrefs.getString(mActivity,
					"loginStatus"))) {
				// 检查一下位置缓存是否不为空,没取到的话,自己取一下再缓存之
				if (!activityCallback.isValidCoordinate(longitude)) {
					// If the cached longitude is invalid, this asks the callback to locate and
					// then polls the cache up to five times.
					activityCallback.perform();
					for (int i = 0; i < 5; i++) {
						longitude = PrefsStore.getBaiduLocationX();
						latitude = PrefsStore.getBaiduLocationY();
						if (activityCallback.isValidCoordinate(longitude)) {
							break;
						} else {
							if (i == 4) {
								// On the last attempt it tries the plain preference strings, then
								// falls back to the fixed pair below if those are still invalid.
								longitude = PrefsStore.getStringOrEmpty(
										getActivity(), "baidu_location_x");
								latitude = PrefsStore.getStringOrEmpty(
										getActivity(), "baidu_location_y");
								if (!activityCallback
										.isValidCoordinate(longitude)) {

									longitude = "116.424192";
									latitude = "39.89477";
								}
							} else {
								try {
									// Waits grow by 2 s per attempt (1000, 3000, 5000 and 7000 ms
									// for i = 0 to 3), so it can wait about 16 s in total before
									// the final check on i = 4.
									Thread.sleep(1000 + 2000 * i);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

						}

					}

				}

			} else {

				try {
					// A blocking network call, which is why it runs inside doInBackground.
					locationResult = ShopApi.getProviderInfo(
							UserPrefs.getCardId(), UserPrefs.getAccount());

					// Values are cached only on code "000". Null fields, and an empty icon, are
					// skipped so that earlier cached values survive.
					if (locationResult.getCode().equals("000")) {

						if (locationResult.getLat() != null) {
							UserPrefs.putString(mActivity, UserPrefs.latKey,
									locationResult.getLat());
						}
						if (locationResult.getLng() != null) {
							UserPrefs.putString(mActivity, UserPrefs.lngKey,
									locationResult.getLng());
						}

						if (locationResult.getProviderName() != null) {
							UserPrefs.putString(mActivity,
									UserPrefs.providerNameKey,
									locationResult.getProviderName());
						}

						if (locationResult.getIcon() != null
								&& !locationResult.getIcon().isEmpty()) {
							UserPrefs.putString(mActivity,
									UserPrefs.providerIconKey,
									locationResult.getIcon());
						}

					}

				} catch (Exception e1) {
					// On failure it only logs, leaving the earlier cached provider data in place.
					e1.printStackTrace();
				}

			}

			return "";
		}

	}

	/**
	 * setup callback to be used by parent activity
	 */
	public void setActivityCallback(BaiduLocationHelper activityCallback) {
		this.activityCallback = activityCallback;
	}

	@Override
	@OnClick({ R.id.opensm, R.id.addkflayout,
			R.id.gatheringlayout, R.id.shuaxin, R.id.libiaobutton,
			R.id.dituswitch,R.id.tv_login})
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.opensm:
			// The side menu is toggled only when this fragment is hosted by MainActivity.
			if (mActivity instanceof MainActivity) {
				((MainActivity) mActivity).menu.toggle();
			}
			break;

		case R.id.bankcard_tip_layout:
			gotoNextActivity(getActivity(),InPutBankCardActivity.class);
			break;

		case R.id.addkflayout:
			if (!"loginednew".equals(UserPrefs
					.getString(mActivity, "loginStatus"))) {

				CommonUtils.showLoginDialog(mActivity, "请登录后使用");

			} else {

				// An approveStatus of "1" shows the pending-review toast instead of opening
				// TwoCodeActivity.
				if ("1".equals(UserPrefs.getString(mActivity, "approveStatus"))){

					Toast.makeText(mActivity, "开店申请等待审核中", Toast.LENGTH_SHORT).show();
				}else{
					gotoNextActivity(mActivity, TwoCodeActivity.class);
				}

			}
			break;
		case R.id.gatheringlayout:
			// Opens the cash screen only when getPermissions() returns true.
			if(getPermissions()){
				gotoNextActivity(mActivity, KzhuoCashActivity.class);
			}

			break;

		case R.id.shuaxin:
			sendRefreshBroadcast();
			break;

		case R.id.libiaobutton:

			// Switches to the list view: the map-switch button appears and the list button layout
			// hides. The dituswitch case reverses this.
			mapSwitch.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
			showShopList(false);
			break;

		case R.id.dituswitch:
			mapSwitch.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
			showMapFragment(false);
			break;
		case R.id.upphotos_layout:
			if(getPermissions()){
				// Any earlier upload task is passed to cancelTasks before a new one starts.
				CommonUtils.cancelTasks(true, uploadTask);
				uploadTask = new UploadPhotoTask();
				uploadTask.execute("");
			}
			break;
		case R.id.tv_login:
			Intent intent = new Intent(getActivity(),LoginActivity.class);
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void sendRefreshBroadcast() {

		Intent intent = new Intent();
		intent.setAction("REFRESH");
		intent.putExtra("REFRESH", true);
		// Sends a "REFRESH" intent with REFRESH=true for receivers to act on.
		getActivity().sendBroadcast(intent);
	}

	/**
	 * When logged out, this uses the Baidu cache. When logged in, it uses the UserPrefs lng/lat
	 * with fixed defaults. With refreshed=false, a map fragment that already exists is reused and
	 * keeps the coordinates it was built with. Only refreshed=true builds one with the current
	 * values.
	 */
	private void showMapFragment(boolean refreshed) {

		if (!"loginednew".equals(UserPrefs
				.getString(mActivity, "loginStatus"))) {
			latitude = PrefsStore.getBaiduLocationY();
			longitude = PrefsStore.getBaiduLocationX();
		} else {

			if (UserPrefs.getString(mActivity, UserPrefs.lngKey, "39.89477") != null
					&& UserPrefs.getString(mActivity, UserPrefs.latKey,
							"39.89477") != null) {
				longitude = UserPrefs.getString(mActivity, UserPrefs.lngKey,
						"116.424192");
				latitude = UserPrefs.getString(mActivity, UserPrefs.latKey,
						"39.89477");
			} else {
				latitude = PrefsStore.getBaiduLocationY();
				longitude = PrefsStore.getBaiduLocationX();
			}

		}

		if (!refreshed) {
			if (mapFragment == null) {
				mapFragment = new RobAllowanceMapFragment(latitude, longitude);
			}
			FragmentSwitcher.showFragment(getActivity(), R.id.nearcontents,
					mapFragment, false);
		} else {
			mapFragment = new RobAllowanceMapFragment(latitude, longitude);
			FragmentSwitcher.showFragment(getActivity(), R.id.nearcontents,
					mapFragment, false);

		}

	}

	/**
	 * Follows the same cache-or-rebuild rule as showMapFragment, and gives every new list fragment
	 * the activity callback as its connector.
	 */
	private void showShopList(boolean refreshed) {

		if (!refreshed) {
			if (shopListFragment == null) {
				shopListFragment = new NearShopAndPersonFragment();
				shopListFragment.setConnector(activityCallback);
			}
			FragmentSwitcher.showFragment(getActivity(), R.id.nearcontents,
					shopListFragment, false);
		} else {
			shopListFragment = new NearShopAndPersonFragment();
			shopListFragment.setConnector(activityCallback);
			FragmentSwitcher.showFragment(getActivity(), R.id.nearcontents,
					shopListFragment, false);
		}
	}

	/**
	 * Shows a progress dialog, checks in the background whether the photo album may be used, then
	 * acts on the returned code. "000" opens PhotoActivity, "999" shows a toast with the message,
	 * "979" shows the login dialog, and any other code goes to showErrorMessage.
	 */
	class UploadPhotoTask extends
			AsyncTask<String, Integer, String> {

		ApiResponse2 result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is stored in the shared field so that onPostExecute can dismiss it.
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("处理中...");
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String res) {
			super.onPostExecute(res);
			progressDialog.dismiss();
			{
				if ("000".equals(res)) {
					gotoNextActivity(mActivity,PhotoActivity.class);
				} else if ("999".equals(res)) {
					Toast.makeText(mActivity, result.getMsg(), Toast.LENGTH_SHORT).show();
				} else if ("979".equals(res)) {
					CommonUtils.showLoginDialog(mActivity, result.getMsg());
				} else {
					try {
						// Wrapped in a try so that a failure while showing the error is only
						// printed.
						CommonUtils.showErrorMessage(mActivity, result.getCode(),
								result.getMsg());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {

			return requestUpload(params);
		}

		protected String requestUpload(String... params) {
			try {
				result = ShopApi.checkCanUsePhotoAlbum(
						account.getEmail(), account.getName());
			} catch (Exception ex) {
				// A failed request becomes a response with code "555", so getCode still returns a
				// value and onPostExecute takes the generic error branch.
				result= new ApiResponse2();
				result.setCode("555");
				ex.printStackTrace();
			}
			return result.getCode();
		}

	}

}
