/*
 * Base fragment that builds its view through initView, loads the stored account in
 * onActivityCreated, and then calls initData, so subclasses can use account from initData onward.
 * It also starts activities with a fade transition and checks login and approval flags from
 * UserPrefs before an action. It looks up views in its layout and keeps one reusable progress
 * dialog.
 */
package com.cyvirix.kzhuobusiness.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cyvirix.kzhuobusiness.model.ServiceInfo;
import com.cyvirix.kzhuobusiness.utils.AccountStore;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

/**
 * @Description: BaseFragment
 */
public abstract class BaseFragment extends Fragment {

	public Activity mActivity;
	public ServiceInfo account;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity is set here, so it is null before onCreate; the navigation, permission and
		// dialog helpers all depend on it.
		mActivity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView();
	}
	
	public abstract View initView();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The account is loaded before initData so that subclasses can read it there.
		account = AccountStore.loadAccount(getActivity());
		initData();
	}
	
	public void initData() {
	}
	
	//直接跳转到下个界面
	public void gotoNextActivity(Context context,Class<?> cls){
		startActivity(new Intent(context, cls));
		mActivity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	//携带数据跳转到下个界面
	public void gotoNextActivityWithBundle(Context context,Bundle bundle, Class<?> cls){
		Intent intent = new Intent(context, cls);
		intent.putExtras(bundle);
		startActivity(intent);
		mActivity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	public boolean getPermissions() {
		boolean hasPre = false ;
		// Checks run in order and stop at the first failure, which shows a toast: not logged in,
		// then approval status "1", then a company name without the admin word. True is returned
		// only when all three pass.
		if(!"loginednew".equals(UserPrefs.getString(mActivity, "loginStatus"))){
			CommonUtils.showToastMessage(mActivity, "请登录后使用");
		} else if("1".equals(UserPrefs.getString(mActivity, "approveStatus"))) {
			Toast.makeText(mActivity, "开店申请等待审核中", Toast.LENGTH_SHORT).show();
		} else if(!account.getCompany().contains("管理员")) {
			Toast.makeText(mActivity, "对不起，您没有管理权限", Toast.LENGTH_SHORT).show();
		} else{
			hasPre = true; 
		}
		return hasPre ;
	}
	
	/**
	 * Same as getPermissions but without the admin check.
	 */
	public boolean getPermissionss() {
		boolean hasPre = false ;
		if(!"loginednew".equals(UserPrefs.getString(mActivity, "loginStatus"))){
			CommonUtils.showToastMessage(mActivity, "请登录后使用");
		} else if("1".equals(UserPrefs.getString(mActivity, "approveStatus"))) {
			Toast.makeText(mActivity, "开店申请等待审核中", Toast.LENGTH_SHORT).show();
		} else{
			hasPre = true; 
		}
		return hasPre ;
	}

	private android.app.ProgressDialog progressDialog;

	/** A view of this fragment's layout (after onCreateView). */
	protected View findView(int id) {
		// getView() is non-null only between onCreateView and onDestroyView, so call this only
		// after the layout exists.
		return getView().findViewById(id);
	}

	protected void setClickListeners(View.OnClickListener listener, int... ids) {
		// Every id must exist in this fragment's layout, since the listener is set directly on the
		// result of findView.
		for (int id : ids)
			findView(id).setOnClickListener(listener);
	}

	/** The page comes to the front (in a host that pages its fragments) or goes. */
	public void onPageStart() {
	}

	public void onPageEnd() {
	}

	/** One progress dialog, reused; cancelling it tells the listener. */
	public void showProgressDialog(String msg, android.content.DialogInterface.OnCancelListener listener) {
		// The dialog is created once, with the first message. Later calls reuse it and replace
		// only its cancel listener and message.
		if (progressDialog == null)
			progressDialog = com.cyvirix.kzhuobusiness.views.DialogFactory.createProgressDialog(mActivity, msg);
		progressDialog.setOnCancelListener(listener);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		// Does nothing if no dialog has ever been created.
		if (progressDialog != null)
			progressDialog.dismiss();
	}
}
