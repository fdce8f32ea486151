/*
 * Base fragment that turns resume, pause and hide/show changes into onVisible and onInvisible
 * hooks for subclasses. It also keeps one progress dialog and one common dialog, each created on
 * first use and reused by later calls. Helpers start an activity with a chosen transition, look up
 * views by id and attach click listeners.
 */
package com.cyvirix.kubang.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvirix.kzhuobusiness.views.CommonDialog;
import com.cyvirix.kzhuobusiness.views.CommonDialogView;
import com.cyvirix.kzhuobusiness.views.DialogFactory;

public abstract class PersonalBaseFragment  extends Fragment{
	private CommonDialogView	commonDialogView;
	private ProgressDialog	progressDialog;
	/**
	 * Set in onCreate and null before that; startActivityWithAnim relies on it.
	 */
	public Activity activity;
	private CommonDialog	dialogHolder;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A hidden fragment still resumes, so onVisible waits until it is shown. onPause calls
		// onInvisible unconditionally, so a hidden fragment gets it a second time on pause.
		if(!isHidden())
			this.onVisible();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden)
			this.onInvisible();
		else
			this.onVisible();
	}
	
	/**
	 * 是否需要拦截返回事件，如果需要拦截请重写该方法并返回true
	 */
	public boolean shouldInterceptBack(){
		return false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onInvisible();
	}

	public void onVisible(){
		
	}
	
	public void onInvisible(){
		
	}
	
	public void showProgress(String str, final DialogInterface.OnCancelListener listener){
		// Built once; a null listener or message on a later call keeps the one set earlier.
		if(progressDialog==null){
			progressDialog = DialogFactory.createProgressDialog(getActivity(), str);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if(listener!=null){
			progressDialog.setOnCancelListener(listener);
		}
		if(str!=null)
			progressDialog.setMessage(str);
		progressDialog.show();
	}
	
	public void dismissProgress(){
		if(progressDialog!=null)
			progressDialog.dismiss();
	}
	
	/**
	 * 隐藏对话框
	 */
	public void dismissDialog(){
		if(dialogHolder!=null){
			dialogHolder.dismiss();
		}
	}
	
	 public boolean showCommonDialog(String rightBtnText, View.OnClickListener onRightClick,String leftBtnText, View.OnClickListener onLeftClick, String message, String title){
    	if(dialogHolder==null){
    		dialogHolder = DialogFactory.createCommonDialog(getActivity(),  0xff01);
    		commonDialogView = (CommonDialogView)dialogHolder.getContentView();
    	}
    	
    	commonDialogView.setCertainListener(onRightClick,rightBtnText);
    	commonDialogView.setCancleListener(onLeftClick,leftBtnText);
    	if(message!=null)
    		commonDialogView.setMessage(message);
    	if(title!=null)
    		commonDialogView.setTitle(title);
    	// Works as a toggle: the new texts and listeners are applied first, then an open dialog is
    	// dismissed and false returned, or a closed one is shown and true returned.
    	if(dialogHolder.isShowing()){
    		dialogHolder.dismiss();
    		return false;
    	}else{
    		dialogHolder.show();
    		return true;
    	}
    }
	 
	 	public void showMessageDialog(final String title, final String message){
	 		showCommonDialog("确定", null, null, null, message, title);
	}
	
	
	
	public void startActivityWithAnim(Context context,Class<?> cls,int animintype){
		Intent intent = new Intent(context,cls);
		startActivity(intent);
		// 1 fades and 2 slides; any other value keeps the default transition. The override follows
		// startActivity so it applies to that launch.
		switch (animintype) {
		case 1:
			activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			break;
		case 2:
			activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		}
	}
	
	protected View findView(int resid){
		// getView is null before onCreateView and after onDestroyView, so call this only while the
		// view exists.
		return getView().findViewById(resid);
	}
	
	protected void setClickListeners(View.OnClickListener onClickListener, int... resid ){
		for(int  i :resid){
			// Each id must exist in the layout; a missing one gives null here and throws.
			View view =  findView(i);
			view.setOnClickListener(onClickListener);
		}
	}
}
