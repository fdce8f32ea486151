/*
 * Builds the "me" tab: a title bar and a five-row menu list whose rows come from the parallel icon
 * and title arrays, with row clicks handed to MeMenuClickListener along with this fragment.
 * initData reads the installed version name, which row 2 displays and checkUpdate sends to the
 * server. Three inner AsyncTasks call ShopApi off the main thread and react in onPostExecute.
 * UpdateCheckTask shows an "up to date" or "new version" dialog. CheckPhoneTask stores the bound
 * phone number in UserPrefs and opens ModifyPhoneActivity. LogoutTask calls ShopApi.logout. The
 * checkingUpdate flag, shared between checkUpdate and UpdateCheckTask, stops a second update
 * request from starting while one is pending.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.ModifyPhoneActivity;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.model.response.ClientUpdateResponse;
import com.cyvirix.kzhuobusiness.model.response.PhoneNumResponse;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;
import com.cyvirix.kzhuobusiness.views.ChangeColorIconWithText;

import java.util.List;

public class FragmentMe extends BaseFragment{

	@ViewInject(R.id.tv_title_bar_title)
	private  TextView titleView;
	
	@ViewInject(R.id.btn_back)
	private  Button backButton;
	
	@ViewInject(R.id.lv_management)
	private  ListView listView;
	
	LogoutTask logoutTask;
	
	private ProgressDialog progressDialog;
	
	ServiceInfo userAccount;
	
	CheckPhoneTask checkPhoneTask;
	
	private UpdateCheckTask updateTask;
	
	DownloadManager downloadManager;
	
	private String versionName;
	
	private MenuAdapter menuAdapter;
	
	/**
	 * Parallel to menuTitles and indexed by list position; getCount uses menuTitles.length, so
	 * this array needs at least as many entries. Index 4 is the exit row, which getView lays out
	 * differently.
	 */
	private int[] menuIcons = { R.drawable.me_password,
			R.drawable.me_binding, R.drawable.me_adpater,R.drawable.me_number,R.drawable.kong };
	private String[] menuTitles = {  "修改密码", "手机绑定",
			"检查更新", "客户热线" ,"安全退出"};
	
	/**
	 * True while no update check is pending. checkUpdate clears it, and UpdateCheckTask sets it
	 * back after a "000" or "555" result.
	 */
	private Boolean checkingUpdate=true;
	
	@Override
	public View initView() {
		View view=View.inflate(mActivity, R.layout.fragment_management, null);
		// Fills the @ViewInject fields from the inflated layout; initData uses titleView,
		// backButton and listView, so it depends on this running first.
		ViewUtils.inject(this,view);
		return view;
	}
	
	/**
	 * Leaves viewPager and tabs null; only the two-argument constructor sets them.
	 */
	public FragmentMe() {
	}

	public FragmentMe(ViewPager viewPager,List<ChangeColorIconWithText> mTabIndicators) {
		this.viewPager = viewPager;
		this.tabs=mTabIndicators;
	}

	ViewPager viewPager;
		List<ChangeColorIconWithText> tabs;


	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
		try {
			// If the package lookup fails, versionName stays null, and that null is what row 2 and
			// checkUpdate receive.
			versionName=mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		userAccount =AccountStore.loadAccount(mActivity);
		backButton.setVisibility(View.GONE);
		titleView.setText("我");
		menuAdapter = new MenuAdapter();
		listView.setAdapter(menuAdapter);
		// The listener gets this fragment, which gives it access to package-level members such as
		// checkUpdate and the task fields.
		listView.setOnItemClickListener(new MeMenuClickListener(this));
	}

	/**
	 * The flag is cleared before the task starts, so a second tap while the request is pending
	 * does nothing.
	 */
	final void checkUpdate() {
		if(checkingUpdate){
			checkingUpdate=false;
		updateTask = new UpdateCheckTask();
		updateTask.execute(versionName);
		}
	}
	
	/**
	 * Caches a row's subviews in the row's tag, so a recycled row is configured without calling
	 * findViewById again.
	 */
	private class ItemHolder {
		ImageView iconMark;
		ImageView iconArrow;
		TextView describeText;
		TextView msgText;
		View emptyView;
		RelativeLayout itemLayout;
		View lineView;
		View bottomView;
		TextView outText;
	}
	
	public class MenuAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return menuTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated and its holder built once; a recycled convertView reuses the
		 * holder from its tag. Each row then gets its icon and title by position. Row 0 shows the
		 * spacer and hides the message. Row 2 shows the spacer and the version name. Row 3 shows
		 * the hotline number. Row 4 hides the normal item layout and divider and shows the exit
		 * text and bottom view. Row 1 has no case and keeps the inflated defaults.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				convertView = View.inflate(mActivity,
						R.layout.item_listview_management_huiyuan_me, null);
				holder = new ItemHolder();
				holder.emptyView = convertView.findViewById(R.id.v_kong);
				holder.iconMark = (ImageView) convertView
						.findViewById(R.id.iv_mark);
				holder.describeText = (TextView) convertView
						.findViewById(R.id.tv_describe);
				holder.msgText = (TextView) convertView.findViewById(R.id.tv_msg);
				holder.iconArrow = (ImageView) convertView
						.findViewById(R.id.iv_in);
				holder.lineView = convertView.findViewById(R.id.v_xian);
				holder.bottomView = convertView.findViewById(R.id.v_hou);
				holder.outText = (TextView) convertView.findViewById(R.id.tv_out);
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_item);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			holder.iconMark.setImageResource(menuIcons[position]);
			holder.describeText.setText(menuTitles[position]);
			
			switch (position) {
			case 0:  
				holder.emptyView.setVisibility(View.VISIBLE);
			
				holder.msgText.setVisibility(View.GONE);
				break;
			case 2:
				holder.emptyView.setVisibility(View.VISIBLE);
				holder.msgText.setVisibility(View.VISIBLE);
				holder.msgText.setText(versionName);
				break;
			case 3: 				
				holder.msgText.setVisibility(View.VISIBLE);
				holder.msgText.setText("4000 000 000");
				break;
			case 4:
				holder.emptyView.setVisibility(View.VISIBLE);
				holder.itemLayout.setVisibility(View.GONE);
				holder.lineView.setVisibility(View.GONE);
				holder.outText.setVisibility(View.VISIBLE);
				holder.bottomView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}
	
	/**
	 * Takes the version name as params[0]. Any exception is turned into a synthetic response with
	 * code "555", so onPostExecute always has a non-null versionInfo to read.
	 */
	class UpdateCheckTask extends AsyncTask<String, Integer, String> {
		
		final FragmentMe fragment = FragmentMe.this;
		 ClientUpdateResponse versionInfo;
		@Override
		protected String doInBackground(String... params) {
			// Despite the variable name, this holds the versionName that checkUpdate passed in.
			String versionCode = params[0];
			try {
				versionInfo = ShopApi.checkClientUpdate(versionCode);
			} catch (Exception e) {
				Logger.logDebug("数据请求失败");
				versionInfo=new ClientUpdateResponse();
				versionInfo.setCode("555");
				e.printStackTrace();
			}
			// 获取更新信息
			return versionInfo.getCode();
		}

		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Code "000" means the request succeeded. getIsFresh() equal to "true" means this
			// build is current, so only an info dialog is shown. Otherwise the server's content
			// text is shown with download and cancel listeners that are given this task.
			if ("000".equals(result)) { // 请求成功
				if ("true".equals(versionInfo.getIsFresh())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setTitle("更新提示");
					builder.setPositiveButton("确定", null);
					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setMessage("亲!  现在已经是最新的版本啦!");
					AlertDialog dialog = builder.show();
					checkingUpdate=true;
				} else {
					new AlertDialog.Builder(mActivity)
							.setTitle("有新版本哦！")
							.setMessage(versionInfo.getContent())
							.setPositiveButton("确定",new UpdateDownloadListener(this))
							.setNegativeButton("取消", new UpdateNoticeListener(this)).show();
					checkingUpdate=true;
				}
			} else if ("555".equals(result)) { // 系统繁忙
				System.out.println("系统繁忙");
				checkingUpdate=true;
			}
		}

	}
	
	/**
	 * onPreExecute shows a progress dialog on the UI thread before the request. doInBackground
	 * fetches the phone number for params[0] and maps an exception to code "555". onPostExecute
	 * dismisses the dialog before acting on the result.
	 */
	public class CheckPhoneTask extends AsyncTask<String, Integer, String> {

		 PhoneNumResponse userInfo;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progressDialog = new ProgressDialog(mActivity);
			progressDialog.setMessage("正在加载中...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String userId = params[0];
			try {

				userInfo = ShopApi.getPhoneNum(userId);

			} catch (Exception e) {
				userInfo = new PhoneNumResponse();
				userInfo.setCode("555");
				e.printStackTrace();
			}

			return userInfo.getCode();
		}
		
		@SuppressLint({ "NewApi", "ShowToast" })
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			
			if ("000".equals(result)) {
				Bundle b = new Bundle();
				
				// An empty number is stored as the literal "fail" rather than as an empty string,
				// so "phoneNum" is never blank after a successful call.
				if(userInfo.getPhoneNum().isEmpty()){
					UserPrefs.putString(mActivity,"phoneNum","fail");
				} else{
					UserPrefs.putString(mActivity,"phoneNum",userInfo.getPhoneNum());
				}
				
				gotoNextActivity(mActivity, ModifyPhoneActivity.class);
			} else {

				// Any code other than "000", including the synthetic "555", only produces a busy
				// toast, and no activity is opened.
				CommonUtils.showToastMessage(mActivity,
						"系统繁忙，请稍后再试");
				return;
			}
		}
	}
	
	/**
	 * doInBackground returns whatever ShopApi.logout returns, or null if it throws. onPreExecute,
	 * onProgressUpdate and onPostExecute only call their super methods.
	 */
	public class LogoutTask extends AsyncTask <String,Integer,String>{

		String result = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			String userId = params[0];
			try {
				result=ShopApi.logout(userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progresses) {
			super.onProgressUpdate(progresses);
		}
		
		@Override
		protected void onPostExecute(String animals) {
			super.onPostExecute(animals);

		}
	}

}
