/*
 * Shows one user's home page. The launch intent carries the profile's user id. onCreate builds
 * four holder views into their frame layouts, then starts PersonalHomePageTask. That task builds a
 * signed userInfo URL, fetches JSON on a background thread and caches a ChatUser; back on the UI
 * thread it parses the whole response with Gson into PersonalHomeBean, feeds every holder and sets
 * up the follow and reward buttons. The clicks behind chat and reward read hxUserId from that
 * bean, so they depend on a load having succeeded.
 */
package com.cyvirix.kzhuobusiness.chat.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kubang.chat.activity.ChatActivity;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.BaseActivity;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUser;
import com.cyvirix.kzhuobusiness.chat.cache.ChatUserCache;
import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;
import com.cyvirix.kzhuobusiness.chat.utils.AppUtils;
import com.cyvirix.kzhuobusiness.chat.utils.DateUtils2;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.holder.DesInfoHolder;
import com.cyvirix.kzhuobusiness.holder.PersonalHeadHolder;
import com.cyvirix.kzhuobusiness.holder.PersonalHomeHolder;
import com.cyvirix.kzhuobusiness.holder.PhotoWallHolder;
import com.cyvirix.kzhuobusiness.model.PersonalHomeBean;
import com.cyvirix.kzhuobusiness.newbietools.TipManager;
import com.cyvirix.kzhuobusiness.utils.AppConfig;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.HttpUtils2;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.SingleRewardManager;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.views.DrawableCenterTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 个人主页
 */

public class PersonalHomePageActivity extends BaseActivity implements DialogInterface.OnDismissListener, View.OnClickListener {

	@ViewInject(R.id.my_head_info)
	private FrameLayout my_head_info;// 个人头像信息
	@ViewInject(R.id.photo_wall)
	private FrameLayout photo_wall;// 照片墙

	@ViewInject(R.id.friends)
	private FrameLayout friends;// 我的圈子

	@ViewInject(R.id.my_des_info)
	private FrameLayout my_des_info;// 个人简介
	@ViewInject(R.id.ll_friends_details)
	private LinearLayout ll_friends_details;
	@ViewInject(R.id.ll_tv_friends_details_sl)
	private DrawableCenterTextView ll_tv_friends_details_sl;
	@ViewInject(R.id.ll_tv_friends_details_gz)
	DrawableCenterTextView ll_tv_friends_details_gz;
	@ViewInject(R.id.tv_qiu_da_shang)
	private TextView tv_qiu_da_shang;
	@ViewInject(R.id.v_xian)
	private View v_xian;

	/**
	 * Static, so the flag is shared by every instance; when true, onResume reloads the page.
	 */
	private static boolean isRefresh = false;

	private Context context;

	private PersonalHeadHolder mMyHeadInfoHolder;
	private PhotoWallHolder mPhotoWallHolder;
	private PersonalHomeHolder myFriendsHolder;
	private DesInfoHolder mMyDesInfoHolder;

	/**
	 * Id of the profile on screen, set in onCreate and onNewIntent and read by the holders, the
	 * click handlers and the result handling.
	 */
	String userId1 = null;
	/**
	 * Shared between PersonalHomePageTask and showProgressDialog; each task run replaces it with a
	 * new dialog in onPreExecute.
	 */
	ProgressDialog pDialog;

	private String tag = "个人主页";
	private boolean isNetFromJson = false;

	private PersonalHomeBean mMyPersonalHomeBean;

	/**
	 * Holds the latest follow or info task; starting a new one cancels the previous one first, so
	 * at most one runs through this field.
	 */
	private AsyncTask<String, Integer, ServerReturn<Object>> commonTask;

	private String IS_GREAT_REWARD = "is_great_reward";

	public static Intent getLaunchIntent(Context context, String userId1) {
		Intent intent = new Intent(context, PersonalHomePageActivity.class);
		intent.putExtra("userId1", userId1);
		return intent;
	}

	/**
	 * When this overload is not used, onCreate reads isNetFromJson as false.
	 */
	public static Intent getLaunchIntent(Context context, String userId1, boolean isNetFromJson) {
		Intent intent = new Intent(context, PersonalHomePageActivity.class);
		intent.putExtra("userId1", userId1);
		intent.putExtra("isNetFromJson", isNetFromJson);
		return intent;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_home_pager);
		context = this;
		ViewUtils.inject(this); // 注入view和事件
		// Assumes the intent has extras holding userId1; a missing id makes the equals call below
		// throw.
		Bundle bundle = getIntent().getExtras();
		userId1 = bundle.getString("userId1");
		isNetFromJson = bundle.getBoolean("isNetFromJson", false);
		if (userId1.equals(UserPrefs.getUserId())) {
			ll_friends_details.setVisibility(View.VISIBLE);
		} else {
			ll_friends_details.setVisibility(View.VISIBLE);
		}
		
		// initView must run before initdate, because handleResult writes into the holders that
		// initView creates.
		initView();

		initdate(userId1);


		PageTracker.onPageStart("page_PersonalHomePage");
		PageTracker.onEvent(this, "personpage");
	}

	@Override
	protected void onNewIntent(Intent intent) {

		try {
			// A reused instance re-reads the id here; the null guard and the surrounding catch
			// keep a bad intent from crashing the activity.
			userId1 = intent.getStringExtra("userId1");
			if (userId1 != null && userId1.equals(PrefsStore.getUserId())) {
				ll_friends_details.setVisibility(View.VISIBLE);
			} else {
				ll_friends_details.setVisibility(View.VISIBLE);
			}
			initdate(userId1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {

		if (isRefresh) {
			// The reload uses the id stored in PrefsStore, not userId1.
			initdate(PrefsStore.getUserId());
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		PageTracker.onPageEnd("page_PersonalHomePage");

		// After cancellation AsyncTask calls onCancelled instead of onPostExecute, so a late
		// result does not touch the views of a destroyed activity.
		CommonUtils.cancelTasks(true, mPersonalHomePageTask, commonTask);

		super.onDestroy();
	}




	public PersonalHomePageTask mPersonalHomePageTask;


	@Override
	public void onDismiss(DialogInterface arg0) {

		// Any dialog reporting to this listener cancels both the page load and the pending follow
		// task.
		CommonUtils.cancelTasks(true, mPersonalHomePageTask, commonTask);
	}

	/**
	 * 头像等四大布局
	 */
	private void initView() {

		// The screen width is stored under "screen_width" before any holder is built.
		getScreenWidth();

		mMyHeadInfoHolder = new PersonalHeadHolder(context, userId1);
		my_head_info.addView(mMyHeadInfoHolder.getView());

		mPhotoWallHolder = new PhotoWallHolder();
		photo_wall.addView(mPhotoWallHolder.getView());

		myFriendsHolder = new PersonalHomeHolder(context);
		friends.addView(myFriendsHolder.getView());

		mMyDesInfoHolder = new DesInfoHolder();
		my_des_info.addView(mMyDesInfoHolder.getView());

	}

	/**
	 * 获取屏宽 并保存
	 */
	private void getScreenWidth() {

		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		PrefsStore.saveInt(AppUtils.getAppContext(), "screen_width", screenWidth);
	}


	private void initdate(String userId1) {
			goNetPersonalHomePageJson(userId1);
	}

	@Override
	@OnClick({R.id.ll_tv_friends_details_sl, R.id.ll_tv_friends_details_gz, R.id.tv_qiu_da_shang })
	public void onClick(View view) {

		try {
			// Login gates all three buttons; the private chat branch then checks the same flag a
			// second time.
			if (!checkAndLogin())
				return;

			switch (view.getId()) {
			// 关注
			case R.id.ll_tv_friends_details_gz:
				addFriendAddtention();
				break;

			// 私聊
			case R.id.ll_tv_friends_details_sl:

				boolean isLogin = "loginednew".equals(UserPrefs.getString(this, "loginStatus"));
				if (!isLogin) {
					CommonUtils.showToastMessage(this, "请先登录...");

				} else {
					// mMyPersonalHomeBean stays null until a load succeeds; clicking earlier
					// throws, and the outer catch only logs it.
					startActivity(ChatActivity.getLaunchIntent(this, mMyPersonalHomeBean.userInfo.hxUserId));
				}

				break;


			// 求打赏
			case R.id.tv_qiu_da_shang:
				// Needs the loaded bean for the same reason as private chat.
				SingleRewardManager.startReward(context,userId1,mMyPersonalHomeBean.userInfo.hxUserId);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 检测并登陆
	private boolean checkAndLogin() {
		// Only the exact value "loginednew" under key "loginStatus" counts as logged in; a missing
		// key or any other value counts as logged out.
		boolean isLogin = "loginednew".equals(UserPrefs.getString(context, "loginStatus"));

		if (!isLogin) {
			CommonUtils.showToastMessage(context, "您还没有登录");
			return false;
		}
		return true;
	}

	/**
	 * 点击关注
	 */
	private void addFriendAddtention() {
		CommonUtils.cancelTasks(true, commonTask);
		commonTask = new FollowStatusTask(this);
		commonTask.execute("");

	}

	@SuppressWarnings("unused")
	private void begFriend() {
		CommonUtils.cancelTasks(true, commonTask);
		commonTask = new LoadUserInfoTask(this);
		commonTask.execute("");
	}

	private void goNetPersonalHomePageJson(String userId1) {
		// Cancelling the running load first means an earlier request's result cannot overwrite a
		// newer one.
		CommonUtils.cancelTasks(true, mPersonalHomePageTask);
		mPersonalHomePageTask = new PersonalHomePageTask();
		mPersonalHomePageTask.execute(userId1);
	}

	class PersonalHomePageTask extends AsyncTask<String, Integer, ServerReturn<Object>> {
		private String requestUrl;

		@Override
		protected ServerReturn<Object> doInBackground(String... params) {
			// The raw casts bridge the ServerReturn<JSONObject> that is built here and the task's
			// declared ServerReturn<Object>.
			return (ServerReturn) (loadPersonalHomePage(params));
		}

		private Gson gson;

		@Override
		protected void onPostExecute(ServerReturn<Object> result) {
			handleResult((ServerReturn) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Runs on the UI thread before the request; touches outside the dialog do not close
			// it.
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("正在加载中...");
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		/**
		 * Returns the server's code, "000" meaning success, or "999" when building the URL or
		 * fetching the JSON throws. otherData carries the raw response for handleResult.
		 */
		protected ServerReturn<JSONObject> loadPersonalHomePage(String... params) {

			ServerReturn<JSONObject> serverReturn = new ServerReturn<JSONObject>();
			JSONObject jsonObj = null;

			try {
				String userId = params[0];
				
				requestUrl = getPersonalHomePageUrl(userId);
				jsonObj = HttpUtils2.getJSONObjFromUrlByGet(requestUrl, true, "UTF-8");
				serverReturn.code = jsonObj.optString("code");
				serverReturn.msg = jsonObj.optString("msg");
				serverReturn.otherData = jsonObj;

				try {
					// A non-success code returns at once without caching, so handleResult takes
					// its error branch.
					if (!"000".equals(serverReturn.code)) {
						return serverReturn;
					}
					JSONObject userInfo = jsonObj.optJSONObject("userInfo");
					if (userInfo != null) {
						// Fields are filled as mapped here: initial gets gender, gender gets age,
						// pinyin gets signature, and phone gets zodiac text.
						ChatUser chatUser = new ChatUser();
						chatUser.userId = userInfo.optString("userId");
						chatUser.nickname = userInfo.optString("name"); // 昵称
						chatUser.initial = userInfo.optString("gender");// 性别
						chatUser.gender = userInfo.optInt("age");// 年龄
						chatUser.pinyin = userInfo.optString("signature");// 格言
						chatUser.type = userInfo.optInt("userType");
						chatUser.avatarUrl = userInfo.optString("icon"); // 头像
						chatUser.username  = userInfo.optString("hxUserId"); // 用户信息
						String birthday = userInfo.optString("birthday");
						// For example, "1990-04-15" parses to a Date that goes to
						// DateUtils2.getZodiac. A badly formed birthday throws into the inner
						// catch, which skips saveUser but still returns code "000", so the page
						// still renders.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

						if (!TextUtils.isEmpty(birthday)) {
							Date date = sdf.parse(birthday);
							String zodiac = DateUtils2.getZodiac(date);
							chatUser.phone	= zodiac; // 星座
						}else{
							
							// An empty birthday gets a fixed placeholder instead of a zodiac name.
							chatUser.phone	= "神马座"; // 星座
						}
						
						// Read from the top-level response, not from userInfo. A value of 1 stays
						// 1; anything else, including an absent key read as 0, becomes -1.
						int isConcern = jsonObj.optInt("isConcernedFriend");

						if (isConcern== 1) {
							isConcern =  1;
						}else {
							isConcern =  -1;
						}

						ChatUserCache.saveUser(chatUser,null,isConcern);
					}

					return serverReturn;

				} catch (Exception e) {
					CommonUtils.showErrorMessage(context, serverReturn.code, serverReturn.msg);
					e.printStackTrace();

					return serverReturn;
				}

			} catch (Exception e) {
				// Any failure before or during the fetch overrides the code, so the UI reports an
				// error.
				serverReturn.code = "999";
				e.printStackTrace();
			}

			return serverReturn;
		}

		protected void handleResult(ServerReturn<JSONObject> result) {
			super.onPostExecute((ServerReturn) result);
			try {
				// The dialog closes first, on both the success and the error paths.
				if(null!=  pDialog && pDialog.isShowing()){
					pDialog.dismiss();
				}

				if ("000".equals(result.code)) {
					gson = new Gson();
					String json = result.otherData.toString();
					// Gson maps the entire response, so userInfo must be present; otherwise the
					// field reads below throw after the holders have already been filled.
					mMyPersonalHomeBean = gson.fromJson(json, PersonalHomeBean.class);

					mMyHeadInfoHolder.setData(mMyPersonalHomeBean);// 填充个人头像信息
					mPhotoWallHolder.setData(mMyPersonalHomeBean);// 填充照片墙
					mMyDesInfoHolder.setData(mMyPersonalHomeBean);// 填充个人简介

					// The friends holder gets the profile id before its data.
					myFriendsHolder.setUserId(userId1);
					myFriendsHolder.setData(mMyPersonalHomeBean);// 填充个人朋友


					// isConcernedFriend "0" enables the button as "关注". Any other non-empty value
					// disables it as "已关注". An empty value leaves the button unchanged.
					if (!TextUtils.isEmpty(mMyPersonalHomeBean.userInfo.isConcernedFriend)) {
						String userType =  mMyPersonalHomeBean.userInfo.isConcernedFriend;
						if ("0".equals(userType)) {
							ll_tv_friends_details_gz.setEnabled(true);
							ll_tv_friends_details_gz.setText("关注");
						}else{
							ll_tv_friends_details_gz.setEnabled(false);
							ll_tv_friends_details_gz.setText("已关注");
						}
					}

					if (!TextUtils.isEmpty(mMyPersonalHomeBean.userInfo.userType)) {

						String userType =  mMyPersonalHomeBean.userInfo.userType;
						// Both branches hide follow, show reward and hide the divider; only user
						// types "0" and "1" also show the newbie tip.
						if ("0".equals(userType) || "1".equals(userType)) {

							ll_tv_friends_details_gz.setVisibility(View.GONE);
							tv_qiu_da_shang.setVisibility(View.VISIBLE);
							v_xian.setVisibility(View.GONE);

							TipManager.show(1,2,tv_qiu_da_shang,"主动打赏你的好友，邀请他到你的店里来消费！");
						}else{
							ll_tv_friends_details_gz.setVisibility(View.GONE);
							tv_qiu_da_shang.setVisibility(View.VISIBLE);
							v_xian.setVisibility(View.GONE);

						}
					}

				} else {
					try {
						// The server's code and msg go to the shared error display; a failure
						// there is only logged.
						CommonUtils.showErrorMessage(PersonalHomePageActivity.this, result.code, result.msg);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onCancelled() {

			// Closes the loading dialog when cancellation stops the task before onPostExecute.
			if (null != pDialog && pDialog.isShowing()) {
				pDialog.cancel();
			}
			super.onCancelled();
		}
	}

	/**
	 * Plain mutable holder for two strings.
	 */
	public class ValuePair {
		private String first;
		private String second;

		public String getFirst() {
			return first;
		}

		public void setFirst(String first) {
			this.first = first;
		}

		public String getSecond() {
			return second;
		}

		public void setSecond(String second) {
			this.second = second;
		}

	}

	/**
	 * Last computed signature; each URL build overwrites it.
	 */
	String sign;

	/**
	 * Builds the userInfo GET URL from a parameter map plus a signature over it. The logged-out
	 * path omits userId and signs with a fixed key; the logged-in path adds the own userId and
	 * signs with UserPrefs.getAccount().
	 */
	private String getPersonalHomePageUrl(String userId1) throws Exception {

		String url;

		HashMap<String, String> params = new HashMap<String, String>();
		boolean isLogin = "loginednew".equals(UserPrefs.getString(context, "loginStatus"));

		if (!isLogin) {

			params.put("userId1", userId1);
			params.put("callType", "android");
			params.put("v", "1.1");
			params.put("uuid", AppConfig.userAvatarUrl);
			// The signature is computed before "sign" is added, so it never covers itself.
			sign = CommonUtils.getSign(params, "YOUR_SIGN_KEY");
			params.put("sign", sign);
		} else {

			params.put("userId", UserPrefs.getUserId());
			params.put("userId1", userId1);
			params.put("callType", "android");
			params.put("v", "1.1");
			params.put("uuid", AppConfig.userAvatarUrl);
			sign = CommonUtils.getSign(params, UserPrefs.getAccount());
			params.put("sign", sign);
		}

		// HashMap iteration order is unspecified, so the order of the query parameters may vary
		// between builds.
		url = AppConfig.API_BASE_URL + "userInfo?" + CommonUtils.buildParams(params);
		Logger.logDebug("访问的url:" + url + "长度：" + url.length());

		return url;
	}

	protected void showProgressDialog(String msg) {
		// Reuses the existing dialog when one exists and only changes its message.
		if (null == pDialog) {
			pDialog = new ProgressDialog(context);
		}
		pDialog.setMessage(msg);
		pDialog.show();
	}
	
	// 环信聊天回调
	class ChatCallBack implements EMCallBack {
		@Override
		public void onError(int arg0, String arg1) {
			Logger.logDebug("失败");

		}

		@Override
		public void onProgress(int arg0, String arg1) {

		}

		@Override
		public void onSuccess() {
			Logger.logDebug("成功");

		}
	}
}
