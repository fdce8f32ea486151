/*
 * Builds the merchant's account page. The page has a header that shows login state, an account
 * entry, a logout entry and a two-level expandable menu. handleMenuChoice sends menu taps to
 * activities or to background tasks, and most menu actions first pass getPermissions, which reads
 * login and approval status from UserPrefs and the company field of the inherited account. Each
 * task that shows progress writes its dialog into the shared progressDialog field, and its
 * onPostExecute closes whatever dialog that field holds at that time. A login broadcast receiver
 * is registered in initData and unregistered in onDestroy, which also cancels four of the stored
 * tasks.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.KzhuoshopApplication;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.BankCardActivity;
import com.cyvirix.kzhuobusiness.activities.BankCardDetailActivity;
import com.cyvirix.kzhuobusiness.activities.CommentActivity;
import com.cyvirix.kzhuobusiness.activities.DuiZhangActivity;
import com.cyvirix.kzhuobusiness.activities.FragmentActivity;
import com.cyvirix.kzhuobusiness.activities.InPutBankCardActivity;
import com.cyvirix.kzhuobusiness.activities.KZhuoBalanceActivity;
import com.cyvirix.kzhuobusiness.activities.KzhuoCashActivity;
import com.cyvirix.kzhuobusiness.activities.LoginActivity;
import com.cyvirix.kzhuobusiness.activities.MainActivity;
import com.cyvirix.kzhuobusiness.activities.ModifyPhoneActivity;
import com.cyvirix.kzhuobusiness.activities.ModifyPwdActivity;
import com.cyvirix.kzhuobusiness.activities.PhotoActivity;
import com.cyvirix.kzhuobusiness.activities.ShopGongGaoActivity;
import com.cyvirix.kzhuobusiness.activities.ShopInfoActivity;
import com.cyvirix.kzhuobusiness.activities.ShopProfileActivity;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.utils.ChatManager;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.model.BankCodeInfo;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.UiConfig;
import com.cyvirix.kzhuobusiness.model.response.BankCardResponse;
import com.cyvirix.kzhuobusiness.model.response.BankCodeResponse;
import com.cyvirix.kzhuobusiness.model.response.PhoneNumResponse;
import com.cyvirix.kzhuobusiness.model.response.ShopInfoResponse;
import com.cyvirix.kzhuobusiness.model.response.ApiResponse2;
import com.cyvirix.kzhuobusiness.shares.GuideDialog;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.BankCodeHolder;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.PageTracker;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.views.MyExpandableListView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * “我的”页面
 */
public class MyNFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Both inflaters are set by the MenuAdapter constructor from the context it receives, so they
	 * stay null until an adapter has been built; getGroupView and getChildView depend on them.
	 */
	private LayoutInflater groupInflater;
	private LayoutInflater childInflater;

	@ViewInject(R.id.expandlv)
	private MyExpandableListView expandList;

	/**
	 * These hold the last started instance of each menu task. handleMenuChoice passes the old one
	 * to CommonUtils.cancelTasks before replacing it, and onDestroy passes these three plus
	 * bankCardTask.
	 */
	private ShopInfoTask shopInfoTask;
	private ModifyStatusTask modifyStatusTask;
	private PhotoStatusTask photoStatusTask;

	private BankCardTask bankCardTask;

	/**
	 * Maps bank codes to bank names. It is replaced by an empty map each time a BankListTask
	 * finishes and is filled only on a 000 result.
	 */
	private Map<String, Object> bankCodeMap;

	@ViewInject(R.id.slm_login)
	private TextView loginText;

	/**
	 * Loaded from AccountStore in initData. startModifyPhone checks this object, while
	 * getPermissions and the tasks use the inherited account field.
	 */
	ServiceInfo shopAccount;

	LogoutTask logoutTask;

	/**
	 * Shared by every task that shows progress: each onPreExecute replaces it with a new dialog,
	 * and each onPostExecute closes the dialog held here when it runs.
	 */
	private ProgressDialog progressDialog;

	/**
	 * 页面xml布局
	 * */
	@ViewInject(R.id.mycount_layout)
	private RelativeLayout myCountLayout;
	@ViewInject(R.id.logout_layout)
	private RelativeLayout logoutLayout;
	@ViewInject(R.id.recommend_layout)
	private RelativeLayout recommendLayout;

	/**
	 * Created and registered in registerLoginReceiver, and unregistered in onDestroy when it is
	 * not null.
	 */
	private BroadcastReceiver loginReceiver;

	/**
	 * 商户头像
	 */
	@ViewInject(R.id.shopicon)
	ImageView shopIcon;

	/**
	 * 商户名称
	 */
	@ViewInject(R.id.tv_name)
	TextView userName;

	private ModifyPhoneTask phoneTask;

	/**
	 * Kept so that a version check tap made while this task is running cancels it instead of
	 * starting a second one.
	 */
	private UpdateCheckTask updateTask;

	private DownloadManager downloadManager;

	private Boolean shouldRefresh = true;

	/**
	 * Read from the package info in initData and passed to UpdateCheckTask.execute; it stays null
	 * if the package lookup throws.
	 */
	private String versionName;

	/**
	 * Loads the merchant's bound bank card. params[0] is the account name, and the inherited
	 * account's email is sent with it.
	 */
	private class BankCardTask extends AsyncTask<String, String, String> {
		BankCardResponse bankCard;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("正在加载中...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String account = params[0];
			try {
				bankCard = ShopApi.getBankInfo(MyNFragment.this.account.getEmail(),
						account);
			} catch (Exception e) {
				Logger.logDebug("请求数据失败");
				bankCard = new BankCardResponse();
				// A connect timeout is mapped to code 110 so onPostExecute shows the timeout
				// toast; any other failure becomes 555 and falls to the generic error branch.
				if (e instanceof ConnectTimeoutException) {
					bankCard.setCode("110");
				} else {
					bankCard.setCode("555");
				}
			}

			// Only the code string goes to onPostExecute, which reads the full response back from
			// the bankCard field.
			return bankCard.getCode();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			if ("000".equals(result)) {
				// A success with an empty card id means no card is bound yet, so the user is sent
				// to enter one; otherwise the four card fields go to the detail screen.
				if (bankCard.getCardId().isEmpty()) {
					gotoNextActivity(getActivity(), InPutBankCardActivity.class);
				} else {
					// Stores the account name under isSeted before the detail screen opens.
					UserPrefs.putString(mActivity, "isSeted",
							MyNFragment.this.account.getName());
					Intent intent = new Intent(mActivity,
							BankCardDetailActivity.class);
					Bundle data = new Bundle();
					data.putString("bank_name", bankCard.getBankName());
					data.putString("bank_card", bankCard.getCardId());
					data.putString("banker_name", bankCard.getAccount());
					data.putString("banker_cityname", bankCard.getBankCityName());
					intent.putExtras(data);
					startActivity(intent);
				}
			} else if ("110".equals(result)) {
				CommonUtils.showToastMessage(mActivity, "网络请求超时");
			} else if ("313".equals(result)) {
				Toast.makeText(mActivity, "此商户已下线", Toast.LENGTH_SHORT).show();
			} else {
				// Any exception thrown while showing the error message is swallowed, so
				// onPostExecute ends quietly.
				try {
					CommonUtils.showErrorMessage(mActivity, result, "系统繁忙，稍后再试");
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * 自定义两级菜单界面
	 * */
	public class MenuAdapter extends BaseExpandableListAdapter {
		/**
		 * 数据源定义
		 * */
		int groupIcons[] = { R.drawable.mycount, R.drawable.myshopmangericon,
				R.drawable.operatingmanagement_icon,
				R.drawable.systemsettingicon };
		/**
		 * groupIcons, groupNames and childNames are indexed by the same group position, so a new
		 * group needs an entry in all three. arrowIcons holds the collapsed arrow at 0 and the
		 * expanded arrow at 1.
		 */
		int arrowIcons[] = { R.drawable.groupi, R.drawable.groupiup };
		private String[] groupNames = { "我的资产", "店铺管理", "经营管理", "系统设置" };
		/**
		 * Group 0 has two children and the other groups have at least three; bindGroupView relies
		 * on this when it builds the summary line. These positions are also the keys
		 * handleMenuChoice switches on, so reordering an entry changes the action it runs.
		 */
		private String[][] childNames = {
				{ "我的饭补", "资金账户" },
				{ "店铺信息", "消费折扣", "银行账号", "店铺简介", "相册", "店铺公告", "本店口碑" },
				{ "对账", "收款管理", "开桌核销" }, { "修改密码", "绑定手机", "版本信息", "客服热线" } };
		Context context;

		public MenuAdapter(Context context) {
			this.context = context;
			groupInflater = LayoutInflater.from(context);
			childInflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {
			return groupNames.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A group position outside 0..3 throws ArrayIndexOutOfBoundsException from the array
			// lookup.
			return childNames[groupPosition].length;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupNames[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childNames[groupPosition][childPosition];
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Returns the child position itself, so ids repeat across groups. handleMenuChoice
			// appends this id to its key; for example, group 1 child 2 gives id 2 and key 122.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder holder;
			// View holder pattern: a row is inflated and its two text views are cached in the tag
			// only when no recycled view is supplied. A recycled row reuses its cached holder.
			if (convertView == null) {
				convertView = groupInflater
						.inflate(R.layout.grouptypelayout, null);
				holder = new GroupViewHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.grouptypename);
				holder.introView = (TextView) convertView
						.findViewById(R.id.groupintroduce);
				convertView.setTag(holder);
			} else
				holder = (GroupViewHolder) convertView.getTag();
			// Binding runs for both new and recycled rows, so every visible field must be set in
			// bindGroupView or a previous group's content would remain.
			bindGroupView(groupPosition, holder, isExpanded);
			return convertView;
		}

		/**
		 * 显示一级菜单视图内容
		 * */
		private void bindGroupView(int groupPosition,
				GroupViewHolder groupHolder, boolean isExpanded) {
			groupHolder.titleView.setText(getGroup(groupPosition).toString());
			groupHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(
					groupIcons[groupPosition], 0, 0, 0);
			// Group 0 has only two children, so reading child 2 there would go past the end of its
			// array. For example, group 2 shows its first three names joined by 、, while group 0
			// joins only two.
			if (groupPosition == 0) {
				groupHolder.introView.setText(getChild(groupPosition, 0)
						.toString() + "、"
						+ getChild(groupPosition, 1).toString());
			} else {
				groupHolder.introView.setText(getChild(groupPosition, 0)
						.toString() + "、"
						+ getChild(groupPosition, 1).toString() + "、"
						+ getChild(groupPosition, 2).toString());
			}

			// The arrow sits on the right of the summary text and is set in both branches, because
			// a recycled row may come from a group in the other state.
			if (isExpanded) {
				groupHolder.introView.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, arrowIcons[1], 0);
			} else {
				groupHolder.introView.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, arrowIcons[0], 0);
			}
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder;
			if (convertView == null) {
				convertView = childInflater.inflate(R.layout.subtypelayout,
						null);
				holder = new ChildViewHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.subgrouptypename);
				holder.introView = (TextView) convertView
						.findViewById(R.id.subgroupintroduce);
				convertView.setTag(holder);
			} else
				holder = (ChildViewHolder) convertView.getTag();
			bindChildView(groupPosition, childPosition, holder);
			return convertView;
		}

		/**
		 * 显示二级菜单视图内容
		 */
		private void bindChildView(final int groupPosition,
				final int childPosition, ChildViewHolder childHolder) {
			childHolder.titleView.setText(getChild(groupPosition, childPosition)
					.toString());
			// Only the version entry gets a summary: the installed version name followed by a
			// fixed build string in parentheses.
			if (getChild(groupPosition, childPosition).toString().equals("版本信息")) {
				childHolder.introView.setText(CommonUtils
						.getVersionName(getActivity()) + "（2015112701）");
			} else {
				// Cleared for every other entry so that a recycled version row does not carry its
				// text onto another child.
				childHolder.introView.setText("");
			}
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Every child is selectable, so the child click listener set in initData gets taps on
			// all entries.
			return true;
		}
	}

	/**
	 * 一级菜单视图容器
	 * */
	class GroupViewHolder {
		/**
		 * titleView carries the group name and icon; introView carries the joined child names and
		 * the arrow.
		 */
		TextView titleView;
		TextView introView;
	}

	/**
	 * 二级菜单视图容器
	 * */
	class ChildViewHolder {
		/**
		 * titleView carries the child name; introView is empty except on the version entry.
		 */
		TextView titleView;
		TextView introView;
	}

	@Override
	public View initView() {
		// ViewUtils.inject binds the views and the @OnClick handler here. initData and
		// refreshLoginState dereference those views, so they rely on this having run first.
		View view = View.inflate(mActivity, R.layout.fragment_mynew, null);
		ViewUtils.inject(this, view);
		return view;
	}

	/**
	 * view设置事件监听类
	 * */
	@Override
	@OnClick({ R.id.slm_login, R.id.mycount_layout, R.id.recommend_layout,
			R.id.logout_layout })
	public void onClick(View v) {
		// The handled ids come from the @OnClick annotation, so a new clickable id must be added
		// to that list as well as to this switch.
		switch (v.getId()) {
		case R.id.slm_login:
			Intent intent = LoginActivity.getLaunchIntent(getActivity());
			getActivity().startActivity(intent);
			break;
		case R.id.mycount_layout:
			// Of the header entries, only the account row is gated by getPermissions; the login
			// text opens login directly.
			if (getPermissions()) {
				gotoNextActivity(getActivity(), KZhuoBalanceActivity.class);
			}
			break;
		case R.id.recommend_layout:
			Toast.makeText(mActivity, "推荐商户", Toast.LENGTH_SHORT).show();
			break;
		case R.id.logout_layout:
			confirmLogout();
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
		/*** 更新数据初始化开始 **/
		downloadManager = (DownloadManager) mActivity
				.getSystemService(Context.DOWNLOAD_SERVICE);
		try {
			versionName = mActivity.getPackageManager().getPackageInfo(
					mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
		}
		/** 更新数据初始化完 */

		// 隐藏推荐商户入口
		recommendLayout.setVisibility(View.GONE);
		// Loaded before the adapter is built; startModifyPhone reads it when the phone binding
		// entry is tapped.
		shopAccount = AccountStore.loadAccount(mActivity);

		MenuAdapter adapter = null;
		// registerLoginReceiver sets loginReceiver, which onDestroy later unregisters. The header
		// is refreshed right after.
		registerLoginReceiver();
		// 刷新登录状态显示
		refreshLoginState();
		adapter = new MenuAdapter(mActivity);
		expandList.setAdapter(adapter);
		// A null indicator removes the default group arrow, since bindGroupView draws its own
		// arrow on the summary text.
		expandList.setGroupIndicator(null);

		expandList.setOnChildClickListener(new ChildClickListener(this));

	}

	/**
	 * 注册一个广播接口监听，当成功登陆可以获得新的登录帐户数据
	 */
	private void registerLoginReceiver() {
		// ProviderInfoReceiver is given this fragment, and the filter matches only the loginedinfo
		// action. Registration goes through getActivity(), so the fragment must be attached when
		// this runs.
		loginReceiver = new ProviderInfoReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("loginedinfo");
		getActivity().registerReceiver(loginReceiver, filter);
	}

	final void handleMenuChoice(final int groupPosition,
			final int childPosition, final long id) {
		// The key joins group position, child position and child id as text. Because getChildId
		// returns the child position and every position here is a single digit, each key is the
		// group digit followed by the child digit twice; for example, group 2 child 1 gives 211. A
		// position of 10 or more would make a longer key that matches no case.
		switch (groupPosition + "" + childPosition + id) {
		case "000":
			if (getPermissions()) { // 判断权限
				KZhuoBalanceActivity.gotoKZhuoBalanceActivity(getActivity(),
						false);
			}
			break;
		case "011":
			if (getPermissions()) { // 判断权限
				KZhuoBalanceActivity.gotoKZhuoBalanceActivity(getActivity(),
						true);
			}
			break;
		case "100":
			if (getPermissions()) { // 判断权限
				// Any previous task goes to cancelTasks before a fresh instance starts, because an
				// AsyncTask instance can be executed only once.
				CommonUtils.cancelTasks(true, shopInfoTask);
				shopInfoTask = new ShopInfoTask();
				shopInfoTask.execute(account.getEmail());
			}
			break;
		case "111":
			if (getPermissions()) { // 判断权限
				CommonUtils.cancelTasks(true, modifyStatusTask);
				modifyStatusTask = new ModifyStatusTask();
				modifyStatusTask.execute("");
			}
			break;
		case "122":
			if (getPermissions()) { // 判断权限
				CommonUtils.cancelTasks(true, bankCardTask);
				bankCardTask = new BankCardTask();
				// The bank card lookup is keyed by the account name; the email is read inside the
				// task.
				bankCardTask.execute(account.getName());
			}
			break;
		case "133":
			if (getPermissions()) { // 判断权限
				gotoNextActivity(mActivity, ShopProfileActivity.class);
			}
			break;
		case "144":
			if (getPermissions()) { // 判断权限
				CommonUtils.cancelTasks(true, photoStatusTask);
				photoStatusTask = new PhotoStatusTask();
				photoStatusTask.execute("");
			}
			break;
		case "155":
			if (getPermissions()) { // 判断权限
				gotoNextActivity(mActivity, ShopGongGaoActivity.class);
			}
			break;
		case "166":
			// The comments entry (166) and the cash entry (222) check getPermissionss instead of
			// getPermissions.
			if (getPermissionss()) { // 判断权限
				gotoNextActivity(mActivity, CommentActivity.class);
			}
			break;
		case "200":
			if (getPermissions()) { // 判断权限
				gotoNextActivity(mActivity, DuiZhangActivity.class);
			}
			break;
		case "211":
			if (getPermissions()) { // 判断权限
				// Stores shouKuan as 0 in UserPrefs before FragmentActivity opens.
				UserPrefs.putInt(mActivity, "shouKuan", 0);
				gotoNextActivity(mActivity, FragmentActivity.class);
			}
			break;
		case "222":
			if (getPermissionss()) { // 判断权限
				gotoNextActivity(mActivity, KzhuoCashActivity.class);
			}
			break;
		// The system settings group does not call getPermissions. Password and phone changes run
		// their own login and approval checks, and the version check and hotline need none.
		case "300":
			startModifyPassword();
			break;
		case "311":
			startModifyPhone();
			break;
		case "322":
			checkVersionUpdate();
			break;
		case "333":
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is needed.
			Uri uri = Uri.parse("tel:4000580333");
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Compares the installed version name with the version that UpdateCheckTask saved through
	 * PrefsStore. Any exception from the comparison leaves the result false.
	 */
	public boolean isAccountMatched() {
		boolean flag = false;
		String string = CommonUtils.getVersionName(getActivity());
		String string2 = PrefsStore.getKzhuoVersion(getActivity());
		try {
			flag = CommonUtils.isVersionMatched(string, string2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/*** 统计页面代码 */
	@Override
	public void onStop() {
		super.onStop();
		// Page end is reported here to pair with the page start reported in onResume.
		PageTracker.onPageEnd("我的页面");
	}

	@Override
	public void onStart() {
		// The header is refreshed before super.onStart and again in onResume, so it reflects
		// preferences changed while another screen was in front.
		refreshLoginState();
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart("我的页面");
		refreshLoginState();
	}

	/**
	 * 刷新登录头像状态
	 */
	private void refreshLoginState() {
		// Logged in means loginStatus equals loginednew. Any other value, including a missing one,
		// shows the default icon and the login text instead of the name.
		if ("loginednew".equals(UserPrefs.getString(getActivity(),
				"loginStatus"))) {
			String userIcon = UserPrefs.getString(getActivity(),
					UserPrefs.providerIconKey, "");
			// An empty icon path falls back to the default drawable directly; a non-empty path is
			// loaded with the same drawable as its placeholder.
			if (!TextUtils.isEmpty(userIcon)) {
				ImageLoader.displayImageWithResource(""
						+ userIcon, shopIcon,
						R.drawable.defalutshopicon);
			} else {
				shopIcon.setImageResource(R.drawable.defalutshopicon);
			}

			String shopName = UserPrefs.getString(getActivity(),
					UserPrefs.providerNameKey);
			// An empty stored name keeps whatever text userName already had, but the view is still
			// made visible.
			if (!TextUtils.isEmpty(shopName)) {
				userName.setText("" + shopName);
			}
			loginText.setVisibility(View.GONE);
			userName.setVisibility(View.VISIBLE);
		} else {
			shopIcon.setImageResource(R.drawable.defalutshopicon);
			userName.setVisibility(View.GONE);
			loginText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 绑定手机
	 * */
	private void startModifyPhone() {
		// Requires login and an approveStatus of exactly 2, which is stricter than getPermissions:
		// a missing approveStatus passes getPermissions but shows the waiting toast here.
		if (!"loginednew".equals(UserPrefs.getString(mActivity,
				"loginStatus"))) {
			CommonUtils.showToastMessage(mActivity, "请登录后使用");
		} else if (!"2".equals(UserPrefs.getString(mActivity,
				"approveStatus"))) {
			Toast.makeText(mActivity, "开店申请等待审核中", Toast.LENGTH_SHORT).show();
		} else {
			// Administrator rights are judged by whether the company string of shopAccount
			// contains 管理员.
			if (!shopAccount.getCompany().contains("管理员")) {
				Toast.makeText(mActivity, "对不起，您没有管理权限",
						Toast.LENGTH_SHORT).show();
			} else {
				phoneTask = new ModifyPhoneTask();
				// Looks up the bound phone number by the shopAccount email.
				phoneTask.execute(shopAccount.getEmail());
			}
		}
	}

	/**
	 * 获得系统手机号码
	 * */
	public class ModifyPhoneTask extends
			AsyncTask<String, Integer, String> {

		/**
		 * Set in doInBackground and read in onPostExecute on the main thread.
		 */
		PhoneNumResponse result;

		/**
		 * 执行前
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("正在加载中...");
			progressDialog.show();
		}

		/**
		 * 接管繁重操作
		 */
		@Override
		protected String doInBackground(String... params) {
			String key = params[0];
			try {
				result = ShopApi.getPhoneNum(key);
			} catch (Exception e) {
				// Any failure becomes code 555, which leads to the generic error message.
				result = new PhoneNumResponse();
				result.setCode("555");
				e.printStackTrace();
			}
			return result.getCode();
		}

		/**
		 * 执行繁重操作结束时，控制结果
		 */
		@Override
		protected void onPostExecute(String value) {
			super.onPostExecute(value);
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			if ("000".equals(value)) {
				Bundle data = new Bundle();
				// An empty number is saved under phoneNum as the text fail rather than an empty
				// string. The next screen opens in both cases.
				if (result.getPhoneNum().isEmpty()) {
					UserPrefs.putString(mActivity, "phoneNum",
							"fail");
				} else {
					UserPrefs.putString(mActivity, "phoneNum",
							result.getPhoneNum());
				}
				gotoNextActivity(mActivity, ModifyPhoneActivity.class);
			} else {
				try {
					CommonUtils.showErrorMessage(mActivity, value, "系统繁忙，请稍后再试");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 主线程操作控制，可显示繁重操作进度
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}

	/**
	 * 获取开店状态与管理权限
	 */
	@Override
	public boolean getPermissions() {
		// The checks run in order: not logged in shows the login dialog, approveStatus 1 shows the
		// waiting toast, and a company without 管理员 shows the no-permission toast. Only when all
		// three pass does it return true.
		if (!"loginednew".equals(UserPrefs.getString(mActivity,
				"loginStatus"))) {
			CommonUtils.showLoginDialog(mActivity, "请登录后使用");
			return false;
		} else if ("1".equals(UserPrefs.getString(mActivity,
				"approveStatus"))) {
			Toast.makeText(mActivity, "开店申请等待审核中", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			// Reads the inherited account, not shopAccount.
			if (!account.getCompany().contains("管理员")) {
				Toast.makeText(mActivity, "对不起，您没有管理权限",
						Toast.LENGTH_SHORT).show();
				return false;
			} else {
				return true;
			}

		}
	}

	/**
	 * 修改密码
	 * */
	private void startModifyPassword() {
		// Uses the same login and approval checks as startModifyPhone, but without the
		// administrator check.
		if (!"loginednew".equals(UserPrefs.getString(mActivity,
				"loginStatus"))) {
			CommonUtils.showToastMessage(mActivity, "请登录后使用");
		} else if (!"2".equals(UserPrefs.getString(mActivity,
				"approveStatus"))) {
			Toast.makeText(mActivity, "开店申请等待审核中", Toast.LENGTH_SHORT).show();
		} else {
			startActivity(new Intent(mActivity, ModifyPwdActivity.class));
		}
	}

	/***
	 * 退出登录确认
	 */
	public void confirmLogout() {
		// When loginStatus is logout, only an info dialog with one button is shown. Otherwise a
		// confirm dialog hands the choice to LogoutConfirmListener or CancelListener.
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		if ("logout".equals(UserPrefs.getString(mActivity,
				"loginStatus"))) {
			dialog.setTitle("提示");
			dialog.setPositiveButton("确定", null);
			dialog.setIcon(android.R.drawable.ic_dialog_info);
			dialog.setMessage("亲!  现在已经是退出啦!");
			dialog.show();
		} else {
			dialog.setTitle("提醒：");
			dialog.setMessage("你将要退出当前账户！");
			dialog.setPositiveButton("确定退出", new LogoutConfirmListener(this));
			dialog.setNegativeButton("想想再说", new CancelListener(this));
			dialog.create().show();
		}

	}

	/**
	 * 请求退出登录
	 * */
	public class LogoutTask extends AsyncTask<String, Integer, String> {
		/**
		 * Stays null until the request returns and is passed unchanged to onPostExecute.
		 */
		String resultCode = null;

		/**
		 * 执行前
		 */
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("退出中...");
			// An outside touch cannot cancel the dialog, so it stays until onPostExecute dismisses
			// it.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			super.onPreExecute();
		}

		/**
		 * 接管繁重操作
		 */
		@Override
		protected String doInBackground(String... params) {
			String key = params[0];
			try {
				resultCode = ShopApi.logout(key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// resultCode stays null when the request throws; onPostExecute then shows an error
			// message and the user stays logged in.
			return resultCode;
		}

		/**
		 * 执行繁重操作结束时，控制结果
		 */
		@Override
		protected void onPostExecute(String value) {
			super.onPostExecute(value);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			try {
				// The whole success path sits in one try, so an exception at any step skips the
				// remaining steps and is only printed.
				if ("000".equals(value)) {
					Toast.makeText(mActivity, "退出登录成功...", Toast.LENGTH_LONG)
							.show();
					// currLoc is read before UserPrefs.clear and written back after it, so the
					// stored location survives logout while the rest is cleared. loginStatus and
					// isFirstUse are then set again.
					String currLoc = UserPrefs.getString(mActivity,
							"currLoc");
					UserPrefs.clear(mActivity);
					UserPrefs.putString(mActivity, "loginStatus",
							"logout");
					UserPrefs.putString(mActivity, "isFirstUse", "yes");
					UserPrefs.putString(mActivity, "currLoc", currLoc);
					// Resets the ROB and ROB_MONEY guides and clears the user cache held by
					// PrefsStore before the chat logout.
					CommonUtils.resetGuide(GuideDialog.GuideKind.ROB);
					CommonUtils.resetGuide(GuideDialog.GuideKind.ROB_MONEY);
					PrefsStore.clearUserCache();
					/**
					 * 退出聊天系统
					 */
					ChatManager.getInstance().logout(
							(EMCallBack) null);

					// Only the top-level entries of the kzhuoshop folder under sdCardPath are
					// passed to deleteFile. A null listFiles result, such as for a missing folder,
					// skips the loop.
					if (CommonUtils.isSdCardAvailable()) {
						File cashpath = new File(CommonUtils.sdCardPath
								+ "kzhuoshop/");
						File[] files = cashpath.listFiles();
						if (files != null) {
							for (int i = 0; i < files.length; i++) {
								CommonUtils.deleteFile(files[i].getPath());
							}
						}
					}

					// The hosting activity is finished and then used to start MainActivity.
					getActivity().finish();
					/** 打开MainActivity */
					Intent intent = new Intent();
					intent.setClass(getActivity(), MainActivity.class);
					getActivity().startActivity(intent);

				} else {
					CommonUtils.showToastMessage(mActivity, "系统繁忙，请稍后再试");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * 主线程操作控制，可显示繁重操作进度
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}

	/**
	 * 获取商家信息
	 * */
	private class ShopInfoTask extends
			AsyncTask<String, String, String> {
		/**
		 * Filled in doInBackground; on failure a blank response with code 555 takes its place.
		 */
		ShopInfoResponse shopInfo;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("正在加载中...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String key = params[0];

			try {
				// Sends the email from params[0] together with UserPrefs.getAccount().
				shopInfo = ShopApi.getProviderInfo(
						key, UserPrefs.getAccount());

			} catch (Exception e) {
				Logger.logDebug("请求数据失败");
				shopInfo = new ShopInfoResponse();
				shopInfo.setCode("555");
			}

			return shopInfo.getCode();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// On success the shop number comes from the inherited account name, and the other five
			// extras come from the response.
			if ("000".equals(result)) {
				Intent intent = new Intent(mActivity, ShopInfoActivity.class);
				Bundle data = new Bundle();
				data.putString("shopNo", account.getName());
				data.putString("shopName", shopInfo.getProviderName());
				data.putString("shopCategory", shopInfo.getProviderCategory());
				data.putString("shopOwner", shopInfo.getProviderOwner());
				data.putString("shopOwnerPhone",
						shopInfo.getProviderOwnerPhone());
				data.putString("shopAddress", shopInfo.getProviderAddress());
				intent.putExtras(data);
				startActivity(intent);
			} else if ("302".equals(result)) {
				Toast.makeText(mActivity, "请重新登录", Toast.LENGTH_SHORT).show();
			} else if ("313".equals(result)) {
				Toast.makeText(mActivity, "此商户已下线", Toast.LENGTH_SHORT).show();
			} else {
				try {
					CommonUtils.showErrorMessage(mActivity, result, "系统繁忙，稍后再试");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * 检查能否修改消费折扣
	 * */
	class ModifyStatusTask extends
			AsyncTask<String, String, String> {
		/**
		 * Checks whether the discount may be edited. Codes 000 and 989 both open FragmentActivity
		 * on fragment 2; they differ only in the canModify extra and the toast of the server
		 * message shown for 989.
		 */
		ApiResponse2 modifyStatus;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("处理中...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				modifyStatus = ShopApi.checkCanUseModifyDidcount(
						account.getEmail(), account.getName());

			} catch (Exception e) {
				// No code is set on this fallback, so onPostExecute gets whatever ApiResponse2
				// returns by default and passes it with the message to showErrorMessage.
				modifyStatus = new ApiResponse2();
				e.printStackTrace();
			}

			return modifyStatus.getCode();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if ("000".equals(result)) {
				Bundle data = new Bundle();
				data.putString("fragment", "2");
				data.putString("canModify", "yes");
				gotoNextActivityWithBundle(mActivity, data,
						FragmentActivity.class);
			} else if ("989".equals(result)) {
				Bundle data = new Bundle();
				data.putString("fragment", "2");
				data.putString("canModify", "no");
				gotoNextActivityWithBundle(mActivity, data,
						FragmentActivity.class);
				Toast.makeText(mActivity, modifyStatus.getMsg(),
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Passes the response's own code and message. The code equals the result
					// argument, because doInBackground returned modifyStatus.getCode().
					CommonUtils.showErrorMessage(mActivity, modifyStatus.getCode(),
							modifyStatus.getMsg());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 检查相册状态
	 */
	class PhotoStatusTask extends
			AsyncTask<String, String, String> {
		/**
		 * Checks whether the album can be used; only code 000 opens PhotoActivity.
		 */
		ApiResponse2 photoStatus;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("处理中...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				photoStatus = ShopApi.checkCanUsePhotoAlbum(
						account.getEmail(), account.getName());

			} catch (Exception e) {
				photoStatus = new ApiResponse2();
				photoStatus.setCode("555");
				e.printStackTrace();
			}

			return photoStatus.getCode();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if ("000".equals(result)) {
				gotoNextActivity(mActivity, PhotoActivity.class);
			} else if ("999".equals(result)) {
				Toast.makeText(mActivity, photoStatus.getMsg(),
						Toast.LENGTH_SHORT).show();
			} else if ("979".equals(result)) {
				CommonUtils.showToastMessage(mActivity,
						photoStatus.getMsg());
			} else {
				try {
					CommonUtils.showErrorMessage(mActivity, photoStatus.getCode(),
							photoStatus.getMsg());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 检查版本更新
	 */
	class UpdateCheckTask extends
			AsyncTask<String, Integer, UiConfig> {
		UiConfig updateInfo;

		@Override
		protected UiConfig doInBackground(String... params) {
			String version = params[0];
			try {
				// The channel id is read from the application's meta-data and sent along with the
				// installed version name.
				ApplicationInfo appInfo = KzhuoshopApplication
						.getInstance()
						.getPackageManager()
						.getApplicationInfo(
								getActivity().getPackageName(),
								PackageManager.GET_META_DATA);
				String chnId = appInfo.metaData.getString("UMENG_CHANNEL");
				updateInfo = ShopApi.checkAppUpdate(
						CommonUtils.getVersionName(KzhuoshopApplication
								.getInstance()
								.getApplicationContext()), chnId);
				// The response is saved through PrefsStore before it is returned; isAccountMatched
				// later compares the installed version against this saved version.
				PrefsStore
						.saveKzhuoVersion(KzhuoshopApplication
								.getInstance()
								.getApplicationContext(),
								updateInfo);
				PrefsStore.saveUpdateUrl(KzhuoshopApplication.getInstance()
						.getApplicationContext(), updateInfo);
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				// On failure null is returned, so onPostExecute shows an error message.
				updateInfo = null;
				e.printStackTrace();
			}
			return updateInfo;
		}

		@Override
		protected void onPostExecute(UiConfig result) {
			super.onPostExecute(result);
			try {
				// A null result shows an error message and one marked latest shows the up-to-date
				// message; any exception while building the dialogs is reported as code "408".
				if (null == result) {
					CommonUtils.showErrorMessage(mActivity, "408", "系统繁忙，请稍后再试");
				} else if (!result.isVisible()) {
					showUpdateDialog(result);
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							mActivity);
					dialog.setTitle("更新提示");
					dialog.setPositiveButton("确定", null);
					dialog.setIcon(android.R.drawable.ic_dialog_info);
					dialog.setMessage("亲!  现在已经是最新的版本啦!");
					dialog.show();
				}
			} catch (Exception e) {
				try {
					CommonUtils.showErrorMessage(mActivity,
							"408",
							"系统繁忙，请稍后再试");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * A tap while a check is running cancels it and starts nothing, and the next tap starts a new
	 * check. Otherwise a new instance is created, since an AsyncTask runs only once.
	 */
	private void checkVersionUpdate() {
		if (updateTask != null
				&& updateTask.getStatus() == AsyncTask.Status.RUNNING) {
			updateTask.cancel(true);
		} else {
			updateTask = new UpdateCheckTask();
			updateTask.execute(versionName);
		}
	}

	/**
	 * 版本提醒
	 * 
	 * @param uiConfig
	 */
	private void showUpdateDialog(UiConfig uiConfig) {
		if (uiConfig != null) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			dialog.setTitle("版本更新提示");
			// A non-empty tag from the response becomes the dialog text; a null or empty tag falls
			// back to the default question.
			if (uiConfig.getTag() != null && !"".equals(uiConfig.getTag())) {
				dialog.setMessage(uiConfig.getTag());
			} else {
				dialog.setMessage("检测到新版本，立即更新？");
			}
			dialog.setPositiveButton("立即更新", new UpdateOpenListener(this,
					uiConfig));
			dialog.setNegativeButton("稍后再说", new ExitConfirmListener(this,
					uiConfig));
			Dialog alertDialog = dialog.create();
			// When isEnabled is true, back and outside touches cannot dismiss the dialog, so the
			// user must pick one of the two buttons.
			if (uiConfig != null && uiConfig.isEnabled()) {
				alertDialog.setCancelable(false);
			} else {
				alertDialog.setCancelable(true);
			}
			// A failure in show is only printed.
			try {
				alertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取银行列表
	 * */
	public class BankListTask extends
			AsyncTask<String, Integer, String> {

		/**
		 * Filled in doInBackground. On failure a new BankCodeResponse is used without a code being
		 * set, so the branch taken depends on that class's default code.
		 */
		BankCodeResponse bankList;

		/**
		 * 执行前
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("处理中...");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		/**
		 * 接管繁重操作
		 */
		@Override
		protected String doInBackground(String... params) {

			try {
				bankList = ShopApi.getBankCodes(account
						.getEmail());
			} catch (Exception e) {
				Logger.logDebug("未请求到数据");
				bankList = new BankCodeResponse();
				e.printStackTrace();
			}
			return bankList.getCode();
		}

		/**
		 * 执行繁重操作结束时，控制结果
		 */
		@Override
		protected void onPostExecute(String value) {
			super.onPostExecute(value);
			Logger.logDebug(value);
			// The map is replaced before the result is checked, so a failed load leaves it empty
			// rather than holding the previous list.
			bankCodeMap = new HashMap<String, Object>();
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			if ("000".equals(value)) {
				// Each bank code maps to its bank name, and a repeated code keeps the last name.
				// The map is wrapped in a BankCodeHolder so it can travel as a Serializable extra
				// under bankcodelist.
				for (BankCodeInfo element : bankList.getList()) {
					bankCodeMap.put(element.getBankCode(), element
							.getBankName());
				}
				BankCodeHolder bankCodeHolder = new BankCodeHolder();
				bankCodeHolder.setMap(bankCodeMap);
				Intent in = new Intent(mActivity, BankCardActivity.class);
				Bundle data = new Bundle();
				data.putSerializable("bankcodelist", bankCodeHolder);
				in.putExtras(data);
				startActivity(in);
			} else if ("313".equals(value)) {
				Toast.makeText(mActivity, "此商户已下线", Toast.LENGTH_SHORT).show();
			} else if ("302".equals(value)) {
				Toast.makeText(mActivity, "请重新登录", Toast.LENGTH_SHORT).show();
			} else {
				CommonUtils.showToastMessage(mActivity,
						"系统繁忙，请稍后再试");
			}
		}

		/**
		 * 主线程操作控制，可显示繁重操作进度
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loginReceiver != null) {
			// Unregistering goes through getActivity(), so it relies on the fragment still being
			// attached during onDestroy.
			getActivity().unregisterReceiver(loginReceiver);
		}
		// Cancels the four menu tasks; phoneTask, logoutTask and updateTask are not passed here.
		CommonUtils.cancelTasks(true, shopInfoTask);
		CommonUtils.cancelTasks(true, bankCardTask);
		CommonUtils.cancelTasks(true, modifyStatusTask);
		CommonUtils.cancelTasks(true, photoStatusTask);
	}

}
