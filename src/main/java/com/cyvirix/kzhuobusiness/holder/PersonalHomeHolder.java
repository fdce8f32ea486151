/*
 * Profile header shown for another user, with three tappable entries: visitors, visited shops and
 * a fundraising game. bindData only records the bean and the user id, and clicks are ignored until
 * a bean is bound. Visitors and shops require the stored login status, else the login screen
 * opens; the game entry fetches the user's current game on a background AsyncTask and opens its
 * screen.
 */
package com.cyvirix.kzhuobusiness.holder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.activities.LoginActivity;
import com.cyvirix.kzhuobusiness.activities.RiceInfoActivity;
import com.cyvirix.kzhuobusiness.api.ShopApi;
import com.cyvirix.kzhuobusiness.chat.activity.HaveBeenShopActivity;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.activity.RecentVisitorsActivity;
import com.cyvirix.kzhuobusiness.chat.utils.AppUtils;
import com.cyvirix.kzhuobusiness.model.PersonalHomeBean;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.UserPrefs;

import org.json.JSONObject;

/**
 * 个人主页头部   "TA"的头部
 * 
 */
public class PersonalHomeHolder extends BaseViewHolder<PersonalHomeBean>  implements View.OnClickListener{

	public String targetUserId;
	public PersonalHomePageActivity activity;
	private PersonalHomeBean profile; //个人主页的Bean
	private ProgressDialog progressDialog; //加载对话框
	public LaunchGameTask launchTask;

	
	/**
	 * 构造的时jiang上下文传进holder
	 */
	public PersonalHomeHolder(Context context) {
		// The context is cast directly, so it must be a PersonalHomePageActivity or construction
		// throws ClassCastException.
		activity = ((PersonalHomePageActivity) context);
	}
	 
	 @Override
	 public View createView() {
		 View view = AppUtils.inflate2(R.layout.view_personal_home);
		 
		 view.findViewById(R.id.tv_chou_fan).setOnClickListener(this); //这是抽飯
		 view.findViewById(R.id.tv_ta_fang_ke).setOnClickListener(this); //这是訪客
		 view.findViewById(R.id.tv_qu_guo_dian).setOnClickListener(this); //这是去过的店是
		 return view;
    }

	@Override
	public void bindData() {
         profile = getData();
         // targetUserId is copied here, so setUserId must be called before setData for the clicks
         // to use the right id.
         targetUserId = getUserId();
    }

	@Override
	public void onClick(View v) {
		if(profile != null){
			switch (v.getId()) {
			case R.id.tv_ta_fang_ke:  //这是訪客 
				 // Only the exact stored value loginednew counts as logged in; any other value
				 // opens the login screen.
				 if(!"loginednew".equals(UserPrefs.getString(activity, "loginStatus"))){  //未登录状态下点击
					 gotoLogin();
				 } else {
					 RecentVisitorsActivity.gotoRecentVisitorsActivity(activity, targetUserId, RecentVisitorsActivity.VisitorsCode.TA_VISITORS_CODE);
				 } 
				
				break;
				
			case R.id.tv_qu_guo_dian: //这是去过的店是
				if(!"loginednew".equals(UserPrefs.getString(activity, "loginStatus"))){  //未登录状态下点击
					 gotoLogin();
				 } else {
					 HaveBeenShopActivity.gotoHaveBeenShopActivity(activity, targetUserId);
				 }
				break;
		
			case R.id.tv_chou_fan: //这是抽飯
				 // A value of exactly 0 shows a toast instead of making a request; any other
				 // value, including null, starts a new task.
				 if("0".equals(profile.userInfo.isHaveRaising)){
					 CommonUtils.showToastMessage(activity, "这位小伙伴太懒了，木有筹钱");
				 } else {
					 launchTask = new LaunchGameTask();
					 launchTask.execute("");
				 }
				 break;
				 
			default:
				break;
			}
		}
	}
	
	/**
	 * 引导去登录
	 */
    public void gotoLogin(){
    	Intent intent = new Intent();
		intent.setClass(activity, LoginActivity.class);
		activity.startActivity(intent);
    }

    
    
	  /**
	   * Fetches the target user's current game off the main thread and, on result code 000, opens
	   * the game screen for its game_id; other codes show the server's msg.
	   */
	  class LaunchGameTask extends AsyncTask<String, Void, String> {
			private JSONObject response;
			private String code;

			@Override
			protected String doInBackground(String... params) {
				return fetchData(params);
			}

			@Override
			protected void onPostExecute(String result) {
				handleResult(result);
			}

			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(activity);
				progressDialog.show();
				super.onPreExecute();
			}

			protected String fetchData(String... params) {
				try {
					response = ShopApi.getCurGameInfo(targetUserId);
					// An exception sets code 999, which handleResult treats like any other code
					// that is not 000.
					code = response.optString("code");
				} catch (Exception e) {
					e.printStackTrace();
					code = "999";
				}
				return code;
			}

			protected void handleResult(String result) {
				// The dialog created in onPreExecute is shared through the holder's progressDialog
				// field and dismissed before the result is read.
				super.onPostExecute(result);
				if (null != progressDialog && progressDialog.isShowing())
					progressDialog.dismiss();
				try {
					if ("000".equals(result)) {
						// A missing data or myGame object makes this chain throw, which the catch
						// below prints and swallows.
						String gameID = response.optJSONObject("data").optJSONObject("myGame").optString("game_id");
						//根据游戏Id打开抽饭界面
						Intent intent =  RiceInfoActivity.getLaunchIntent(activity, gameID, false);
						activity.startActivity(intent);
					} else {
						progressDialog.dismiss();
						CommonUtils.showErrorMessage(activity, result, response.optString("msg"));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

}
