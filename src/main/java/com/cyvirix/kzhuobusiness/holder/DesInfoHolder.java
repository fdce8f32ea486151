/*
 * Renders the profile's text details (signature, haunts, food preference, job, hometown) into five
 * injected TextViews. createView inflates the layout and injects the views; bindData copies each
 * non-empty value from the bean's userInfo and recolors that view.
 */
package com.cyvirix.kzhuobusiness.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.AppUtils;
import com.cyvirix.kzhuobusiness.model.PersonalHomeBean;

/**
 * 个人信息
 * 
 */
public class DesInfoHolder extends BaseViewHolder<PersonalHomeBean> {

	 @ViewInject(R.id.tv_1)
	 private TextView signatureView;  // 签名
	 
	 @ViewInject(R.id.tv_2)
	 private TextView oftenAppearView ; // 常去出没场所
	 
	 @ViewInject(R.id.tv_3)
	 private TextView favoriteFoodView ; //吃饭偏好
	 
	 @ViewInject(R.id.tv_4)
	 private TextView jobView; //工作 
	 
	 @ViewInject(R.id.tv_5)
	 private TextView homelandView; //家乡

	 private PersonalHomeBean user; //个人主页数据Bean

	 @Override
	 public View createView() {
		View view = AppUtils.inflate2(R.layout.item_des_info);
		ViewUtils.inject(this, view);
		return view;
	}

	 @Override
	 public void bindData() {
         // Any exception is printed and swallowed, so a failure partway leaves the earlier fields
         // already filled.
         try {
 		   // A null bean or a null userInfo leaves all five views as inflated.
 		   user = getData();
 		   if(user != null){
 			   PersonalHomeBean.UserInfo userInfo = user.userInfo;
 			   if(userInfo != null){
 				   // An empty or null value leaves that view's current text and color untouched,
 				   // so a reused holder keeps whatever it showed before for that field.
 				   if(!TextUtils.isEmpty(userInfo.signature)){
 					   signatureView.setText(userInfo.signature);//签名
 					   signatureView.setTextColor(AppUtils.getColor2(R.color.newbottomBar));
 				   }
 				   if(!TextUtils.isEmpty(userInfo.oftenAppear)){
 					   oftenAppearView.setText(userInfo.oftenAppear);//常去出没场所
 					   oftenAppearView.setTextColor(AppUtils.getColor2(R.color.newbottomBar));
 				   }
 				   if(!TextUtils.isEmpty(userInfo.favoritefood)){
 					   favoriteFoodView.setText(userInfo.favoritefood);//吃饭偏好
 					   favoriteFoodView.setTextColor(AppUtils.getColor2(R.color.newbottomBar));
 				   }
 				   if(!TextUtils.isEmpty(userInfo.job)){
 					   jobView.setText(userInfo.job);//工作
 					   jobView.setTextColor(AppUtils.getColor2(R.color.newbottomBar));
 				   }
 				   if(!TextUtils.isEmpty(userInfo.homeland)){
 					   homelandView.setText(userInfo.homeland);//家乡
 					   homelandView.setTextColor(AppUtils.getColor2(R.color.newbottomBar));
 				   }
 			   }
 		   }
         } catch (Exception e) {
        	 e.printStackTrace();
         }
    }

  
}
