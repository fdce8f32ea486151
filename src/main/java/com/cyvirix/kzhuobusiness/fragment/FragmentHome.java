/*
 * Builds the home tab: a title bar that depends on login state, a grid of entry menus, a banner
 * pager that rotates every four seconds, and a warning strip about bank-card binding or approval.
 * initView inflates and injects the views and fills account and application when the constructor
 * left them null. initData wires the grid and sends two asynchronous GETs whose replies go to
 * callback classes that receive this fragment; showBanners turns banner JSON text into pages and
 * starts the timer. onStart re-reads the saved login flags and launches CardInfoTask, whose result
 * can change the strip again. onResume and onPause pair the receiver registration and the banner
 * timer.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.LoginActivity;
import com.cyvirix.kzhuobusiness.activities.WebActivity;
import com.cyvirix.kzhuobusiness.adapter.GridMenuAdapter;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.domian.BannerBean;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.BankCardResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.views.MyGridView;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentHome extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "FragmentHome";
	/**
	 * Null until showBanners parses a reply. MBannerAdapter, BannerHandler and BannerClickListener
	 * all index into it directly, so it is replaced only together with a new adapter.
	 */
	private ArrayList<BannerBean> banners;
	LinearLayout.LayoutParams		layoutParams;
	@ViewInject(R.id.tv_title_bar_title)
	private TextView				titleText;
	@ViewInject(R.id.btn_back)
	private Button						backButton;
	@ViewInject(R.id.tv_login)
	private TextView				loginText;
	@ViewInject(R.id.tv_huiyuan_mum)
	TextView								huiYuanNum;
	@ViewInject(R.id.tv_robate_num)
	TextView								robateNum;
	@ViewInject(R.id.tv_total_number)
	TextView								totalNumber;
	@ViewInject(R.id.tv_the_number)
	TextView								theNumber;
	@ViewInject(R.id.gv_entrance)
	private MyGridView			entranceGrid;

	@ViewInject(R.id.iv_banner)
	private ViewPager				bannerPager;
	@ViewInject(R.id.nobankcard_layout)
	private RelativeLayout	noBankCardLayout;
	@ViewInject(R.id.network_layout)
	private RelativeLayout	networkLayout;
	@ViewInject(R.id.nobankcard_tip)
	private TextView				noBankCardTip;
	private GridMenuAdapter	adapter;
	/**
	 * Created on the first showBanners call and null before that, which is why onResume and
	 * onPause check it before use.
	 */
	private BannerHandler		bannerHandler;
	private BitmapUtils			bitmapUtils;
	private NetworkReceiver	networkReceiver;
	private Button					networkButton;
	/**
	 * A new task is built for every run because an AsyncTask instance can execute only once.
	 */
	private CardInfoTask		cardInfoTask;
	private String					bannerUrl;
	private String					adUrl;
	/**
	 * Parallel to menuIcons: index i of each makes grid cell i, so both arrays must keep the same
	 * length and order; the last cell pairs an empty title with the kong icon.
	 */
	private String[]				menuTitles	= { "对账", "会员营销", "开桌核销", "本店口碑", "本店会员", "店铺管理", "开桌秘籍",
			"" };
	private int[]						menuIcons		= { R.drawable.duizhang, R.drawable.yingxiao,
			R.drawable.hedui, R.drawable.koubei, R.drawable.bendianhy, R.drawable.manager,
			R.drawable.miji, R.drawable.kong									};
	/** 当前显示的 banner 指示 */
	private int							currentBannerIndex	= 0;
	/**
	 * The phone fills the title; the email is sent as cardId and the name as providerId by
	 * buildSummaryUrl and CardInfoTask, and the name again as providerId for the ad request.
	 */
	ServiceInfo							account;
	private KzhuoshopApplication	application;

	public FragmentHome() {
	}

	/**
	 * A system-recreated instance goes through the no-arg constructor, which leaves account and
	 * application null until initView loads them.
	 */
	@SuppressLint("ValidFragment")
	public FragmentHome(ServiceInfo account, KzhuoshopApplication application) {
		this.account = account;
		this.application = application;
	}

	@Override
	public View initView() {
		View view = View.inflate(mActivity, R.layout.fragment_home_page, null);
		ViewUtils.inject(this, view);
		if (account == null)
			account = AccountStore.loadAccount(mActivity);
		if (application == null)
			application = (KzhuoshopApplication) mActivity.getApplication();
		layoutParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
		networkButton = (Button) view.findViewById(R.id.network_btn);
		networkButton.setOnClickListener(this);
		return view;
	}

	/**
	 * Needs account to be set, because the logged-in branch and loadRemoteData both read it. The
	 * phone is shown as the title only when loginStatus equals "loginednew"; any other stored
	 * value, or null, shows the login link and default title.
	 */
	@Override
	public void initData() {
		backButton.setVisibility(android.view.View.GONE);
		loginText.setVisibility(View.VISIBLE);
		if ("loginednew".equals(UserPrefs.getString(getActivity(), "loginStatus"))) {
			loginText.setVisibility(View.GONE);
			titleText.setText(account.getPhone());
		} else {
			loginText.setText("登录/开店");
			titleText.setText("开桌商户端");
		}
		networkReceiver = new NetworkReceiver();
		bitmapUtils = new BitmapUtils(mActivity);
		// ARGB_4444 stores each pixel in two bytes instead of four, halving bitmap memory for
		// banner images at the cost of color depth.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		loginText.setOnClickListener(this);
		adapter = new GridMenuAdapter(getActivity(), menuTitles, menuIcons);
		entranceGrid.setAdapter(adapter);
		entranceGrid.setOnItemClickListener(new HomeMenuClickListener(this));
		// Failures while building the URLs, such as from the signing step, are printed and dropped
		// so the rest of the screen still appears.
		try {
			loadRemoteData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// network_btn opens the system settings screen; tv_login opens LoginActivity with request
		// code 0, and its outcome comes back through onActivityResult.
		switch (v.getId()) {
		case R.id.network_btn:
			startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
			break;
		case R.id.tv_login:
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 0);
			mActivity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;

		default:
			break;
		}
	}

	/**
	 * Reloads the account first so the title can show a phone just saved by login. Codes 0 and 1
	 * are handled alike, except that 0 also makes the login text clickable again when logged out;
	 * 0 is also Activity.RESULT_CANCELED, so leaving the login screen with back lands there. Any
	 * other code changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		account = AccountStore.loadAccount(getActivity());
		switch (resultCode) {
		case 0:
			if ("loginednew".equals(UserPrefs.getString(getActivity(), "loginStatus"))) {
				loginText.setText("");
				if (account.getPhone() == null || account.getPhone().equals("")) {
					titleText.setText("开桌商户端");
				} else {
					titleText.setText(account.getPhone());
				}
				cardInfoTask = new CardInfoTask();
				cardInfoTask.execute();
			} else {
				loginText.setClickable(true);
				loginText.setText("登录/开店");
				titleText.setText("开桌商户端");
				noBankCardLayout.setVisibility(android.view.View.GONE);
			}
			break;
		case 1:
			if ("loginednew".equals(UserPrefs.getString(getActivity(), "loginStatus"))) {
				loginText.setText("");
				if (account.getPhone() == null || account.getPhone().equals("")) {
					titleText.setText("开桌商户端");
				} else {
					titleText.setText(account.getPhone());
				}
				cardInfoTask = new CardInfoTask();
				cardInfoTask.execute();
			} else {
				loginText.setText("登录/开店");
				titleText.setText("开桌商户端");
				noBankCardLayout.setVisibility(android.view.View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on every return to the screen, so the strip and title are recomputed from saved
	 * preferences each time rather than kept in fields.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if ("loginednew".equals(UserPrefs.getString(mActivity, "loginStatus"))) {
			// The stored SIG has to be set on the application before onSigUpdated runs on every
			// start.
			application.setSig(UserPrefs.getString(mActivity, "SIG"));
			application.onSigUpdated();
			// Accounts whose company equals this literal skip the bank-card lookup, so for them
			// the strip is decided only by the saved flags below.
			if (!"APPOS外送员".equals(account.getCompany())) {
				cardInfoTask = new CardInfoTask();
				cardInfoTask.execute();
			}
			// approveStatus "1" takes precedence and shows the not-approved text whatever
			// bindSucced holds. Otherwise the no-card text stays until bindSucced is "yes".
			// CardInfoTask finishes later and may still hide the strip set here.
			if ("1".equals(UserPrefs.getString(mActivity, "approveStatus"))) {
				noBankCardTip.setText(getResources().getString(R.string.noApprove));
				noBankCardLayout.setVisibility(android.view.View.VISIBLE);
				titleText.setText("开桌商户端");
			} else {
				if (!"yes".equals(UserPrefs.getString(mActivity, "bindSucced"))) {
					noBankCardTip.setText(getResources().getString(R.string.nobankcard_tip));
					noBankCardLayout.setVisibility(android.view.View.VISIBLE);
				} else {
					titleText.setText(account.getPhone());
					noBankCardLayout.setVisibility(android.view.View.GONE);
				}
			}
		} else {
			loginText.setClickable(true);
			loginText.setText("登录/开店");
			titleText.setText("开桌商户端");
			noBankCardLayout.setVisibility(android.view.View.GONE);
		}
	}

	/**
	 * Registers for connectivity changes and finished downloads. CONNECTIVITY_ACTION is sticky, so
	 * the network strip updates right after registering. Clearing the handler queue before posting
	 * keeps switches from stacking when the fragment resumes again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		mActivity.registerReceiver(networkReceiver, intentFilter);
		if (bannerHandler != null) {
			bannerHandler.removeCallbacksAndMessages(null);
			bannerHandler.postDelayed(new BannerSwitchTask(), 4000);
		}
	}

	/**
	 * Must mirror onResume, since unregistering a receiver that is not registered throws
	 * IllegalArgumentException. Clearing the handler stops the rotation while hidden; onResume
	 * restarts it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (networkReceiver != null)
			mActivity.unregisterReceiver(networkReceiver);
		if (bannerHandler != null)
			bannerHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 加载远程数据
	 * 
	 * @throws Exception
	 */
	private void loadRemoteData() throws Exception {
		// Two independent asynchronous GETs whose replies can arrive in either order; the summary
		// reply goes to HomeSummaryCallback and the ad reply to HomeLoadCallback.
		bannerUrl = buildSummaryUrl();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, bannerUrl, new HomeSummaryCallback(this));

		adUrl = buildAdUrl(account.getName());
		new HttpUtils().send(HttpRequest.HttpMethod.GET, adUrl, new HomeLoadCallback(this));

	}

	/**
	 * 显示顶部的 Banner 滚屏
	 */
	protected void showBanners(String data) {
		// The list and adapter are replaced together because the adapter reads banners directly.
		// The handler is created once and reused, and clearing its queue before posting keeps a
		// second call from running two timers.
		banners = parseBanners(data);
		MBannerAdapter adapter = new MBannerAdapter();
		bannerPager.setAdapter(adapter);
		bannerPager.setOnPageChangeListener(new MyPageChangeListener());
		if (bannerHandler == null)
			bannerHandler = new BannerHandler();
		else
			bannerHandler.removeCallbacksAndMessages(null);
		bannerHandler.postDelayed(new BannerSwitchTask(), 4000);
	}

	/**
	 * 解析 banners
	 */
	private ArrayList<BannerBean> parseBanners(String data) {
		Gson gson = new Gson();
		// The data must be a JSON array at top level; getAsJsonArray throws IllegalStateException
		// for an object or primitive, and it propagates to the caller. An empty array gives an
		// empty list, which BannerHandler treats as no rotation.
		JsonArray jsonArray = new JsonParser().parse(data).getAsJsonArray();
		ArrayList<BannerBean> banners = new ArrayList<BannerBean>();
		for (JsonElement jsonElement : jsonArray) {
			BannerBean banner = gson.fromJson(jsonElement, BannerBean.class);
			banners.add(banner);
		}
		return banners;
	}

	/**
	 * 获取广告信息
	 * 
	 * @throws Exception
	 * @throws UnsupportedEncodingException
	 */
	private String buildAdUrl(String providerId) throws Exception,
			UnsupportedEncodingException {
		// Unlike the summary URL, no sign is added. HashMap iteration order is not fixed, so the
		// order of parameters in the query string may vary.
		Map<String, String> values = new HashMap<String, String>();
		values.put("providerId", providerId);
		values.put("callType", "android");
		values.put("method", "kzShopBanner");
		values.put("v", "1.0");
		String adUrl =
				AppConfig.SERVER + "app/ad.php?"
						+ CommonUtils.buildParams(values);
		Logger.logWithLocation(TAG, "广告" + adUrl);
		return adUrl;
	}

	/**
	 * 构建 summary Url
	 * 
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */

	private String buildSummaryUrl() throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		Map<String, String> values = new HashMap<String, String>();
		// The email and name pair here is the same one CardInfoTask sends to getBankInfo.
		values.put("cardId", account.getEmail());
		values.put("providerId", account.getName());
		values.put("returneType", "json");
		values.put("timeLevel", "4");
		values.put("callType", "android");
		values.put("uuid", AppConfig.userAvatarUrl);
		values.put("v", "1.0");
		values.put("uuid", AppConfig.userAvatarUrl);
		// The sign is computed over every parameter except "sign" itself. It has to be added after
		// getSign, or it would become part of its own input.
		String sign = CommonUtils.getSign(values, AppConfig.APP_DIR_NAME);
		values.put("sign", sign);
		String valuesString = CommonUtils.buildParams(values);
		return AppConfig.SHOP_BASE_URL + "homeSummary?" + valuesString;
	}

	/**
	 * Keeps currentBannerIndex in step with manual swipes, so a tap opens the banner currently on
	 * screen.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			currentBannerIndex = index;
		}
	}

	/**
	 * Banner的点击事件监听
	 * 
	 */
	private class BannerClickListener implements View.OnClickListener {
		/**
		 * The target reaches WebActivity through preferences rather than intent extras: webType 7
		 * and the URL of the banner at currentBannerIndex are written before the activity starts.
		 */
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(getActivity(), WebActivity.class);
			UserPrefs.putInt(mActivity, "webType", 7);
			UserPrefs.putString(mActivity, "banner_url",
					banners.get(currentBannerIndex).url);
			startActivity(intent);
			mActivity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	/**
	 * Only posts message 0; the four-second pause comes from postDelayed, and the handler
	 * schedules the next task itself.
	 */
	class BannerSwitchTask implements Runnable {
		@Override
		public void run() {
			bannerHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * The no-arg Handler constructor binds it to the looper of the thread that creates it in
	 * showBanners.
	 */
	class BannerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Advances one page and wraps to the first. For example, with 3 banners, page 2 goes
			// to (2+1)%3 = 0. An empty banner list stops the rotation.
			if (banners == null || banners.isEmpty())
				return;
			currentBannerIndex =
					(bannerPager.getCurrentItem() + 1) % banners.size();
			bannerPager.setCurrentItem(currentBannerIndex);
			// Each handled message schedules the next, so the rotation runs until onPause or
			// showBanners clears the queue, or the list is empty.
			bannerHandler.postDelayed(new BannerSwitchTask(), 4000);
		}
	}

	/**
	 * Builds one ImageView per banner on demand. isViewFromObject compares by identity because
	 * instantiateItem returns the view itself as the page key.
	 */
	class MBannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// banners is non-null here because showBanners assigns it before setting this adapter.
			return banners.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			ImageView imageView = new ImageView(mActivity);
			// FIT_XY stretches each image to fill the page, ignoring aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new BannerClickListener());
			BannerBean bannerBean = banners.get(position);
			// BitmapUtils loads the image from imgUrl asynchronously and sets it on the view when
			// it is ready.
			bitmapUtils.display(imageView, bannerBean.imgUrl);
			container.addView(imageView);
			return imageView;
		}
	}

	/**
	 * Fetches bank-card info off the main thread and updates the warning strip on it once the
	 * result arrives.
	 */
	private class CardInfoTask extends
			AsyncTask<String, Integer, String> {
		BankCardResponse	cardInfo;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * An exception from getBankInfo becomes a response with code 555, so onPostExecute
		 * receives a code rather than an exception; 555 matches neither branch and leaves the
		 * strip unchanged.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				cardInfo =
						ShopApi.getBankInfo(account.getEmail(), account.getName());
			} catch (Exception e) {
				Logger.logDebug("请求数据失败");
				cardInfo = new BankCardResponse();
				cardInfo.setCode("555");
			}
			return cardInfo.getCode();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ("000".equals(result)) {
				if (cardInfo.getCardId().isEmpty()) {
					noBankCardLayout.setVisibility(android.view.View.VISIBLE);
				} else {
					UserPrefs.putString(mActivity, "bindSucced", "yes");
					if (!"1".equals(UserPrefs.getString(mActivity, "approveStatus")))
						noBankCardLayout.setVisibility(android.view.View.GONE);
				}
			} else if ("313".equals(result)) {
				if (!"1".equals(UserPrefs.getString(mActivity, "approveStatus")))
					noBankCardLayout.setVisibility(android.view.View.GONE);
			}
		}

	}

	private class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// getActiveNetworkInfo returns null when no network is active, which counts as offline
			// here and shows the network strip.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager manager =
						(ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
				if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
					networkLayout.setVisibility(android.view.View.GONE);
					Logger.logDebug("有网络连接");
				} else {
					networkLayout.setVisibility(android.view.View.VISIBLE);
					Logger.logDebug("无网络连接");
				}
			}
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				Toast.makeText(mActivity, "下载完成", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
