/*
 * Photo wall on a profile page: up to eight thumbnail slots in two rows of four, plus a main
 * background image. createView reads the stored screen width and computes a square slot size;
 * bindData hides everything, then reveals one slot per image, the first row for any image and the
 * second row from the fifth, and loads thumbnails. Tapping a slot opens the photo wall screen with
 * the whole bean and the slot's 0-based position.
 */
package com.cyvirix.kzhuobusiness.holder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.AppUtils;
import com.cyvirix.kzhuobusiness.chat.utils.BitmapLoadTask;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.model.PersonalHomeBean;

/**
 * 个人主页照片墙
 * 
 */
public class PhotoWallHolder extends BaseViewHolder<PersonalHomeBean> implements View.OnClickListener {
    
	@ViewInject(R.id.rl_wall)
    private RelativeLayout wallLayout;           //这是照片墙的总布局
    
    @ViewInject(R.id.rl_ll_1)
    private LinearLayout firstRow ;              //这是照片墙横排的第一个Ll行
    
    @ViewInject(R.id.rl_ll_2)
    private LinearLayout secondRow ;             //这是照片墙横排的第二个Ll行
    
    @ViewInject(R.id.rl_ll_11)
    private ImageView photoView11 ;   //第1排的第1个照片墙
    
    @ViewInject(R.id.rl_ll_12)
	private ImageView photoView12 ;  //第1排的第2个照片墙
    
    @ViewInject(R.id.rl_ll_13)
	private ImageView photoView13 ;          //第1排的第3个照片墙
    
    @ViewInject(R.id.rl_ll_14)
	private ImageView photoView14 ;  //第1排的第4个照片墙
    
    @ViewInject(R.id.rl_ll_21)
	private ImageView photoView21 ;   //2排最左侧的照片墙
    
    @ViewInject(R.id.rl_ll_22)
	private ImageView photoView22 ;  //2排的第2个照片墙
    
    @ViewInject(R.id.rl_ll_23)
	private ImageView photoView23 ;  //2排的第3个照片墙
    
    @ViewInject(R.id.rl_ll_24)
	private ImageView photoView24 ;  //2排的第4个照片墙
    
    @ViewInject(R.id.bu_yong)
    private ImageView mainPhotoView ;             //这是用户主页的背景照片
    
    /**
     * This initializer runs after the base constructor has injected the views, so the array holds
     * the injected ImageViews in slot order: row one left to right, then row two.
     */
    View[] photoViews = {photoView11,photoView12,photoView13,photoView14,photoView21,photoView22,photoView23,photoView24};
    
    private PersonalHomeBean profile; //个人主页数据Bean
    private String wallLogTag = "个人详情页的照片墙：";
    
    private BitmapLoadTask thumbRequest;
	private BitmapLoadTask orgRequest;
	private int screenWidth; //幕屏宽度
	private LinearLayout.LayoutParams itemParams;
	private int itemSize;     //每个item的宽度
	
	Intent intent;
	private Bundle extras;

    
    
	//点击事件
	@Override
	@OnClick({ 
		R.id.rl_ll_11,R.id.rl_ll_12,R.id.rl_ll_13,
		R.id.rl_ll_14,R.id.rl_ll_21,R.id.rl_ll_22,
		R.id.rl_ll_23,R.id.rl_ll_24})
		public void onClick(View v) {
		
		// extras carries the bean under positions; each case adds its slot index 0 to 7 under
		// position, through the bundle for the first slot and directly on the intent for the
		// others, then starts the shared action as a new task.
		extras = new Bundle();
    		extras.putSerializable("positions", profile);
		switch (v.getId()) {
		
		case R.id.rl_ll_11:
			intent = new Intent();
			intent.setAction("com.cyvirix.intent.OpenPhotoWallActivityn");
			extras.putInt("position", 0);
			intent.putExtras(extras);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			v.getContext().startActivity(intent);
		break;
		
		case R.id.rl_ll_12:
			intent = new Intent();
			intent.setAction("com.cyvirix.intent.OpenPhotoWallActivityn");
			intent.putExtra("position", 1);
			intent.putExtras(extras);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			v.getContext().startActivity(intent);
		break;
		
		case R.id.rl_ll_13:
			intent = new Intent();
			intent.setAction("com.cyvirix.intent.OpenPhotoWallActivityn");
			intent.putExtra("position", 2);
			intent.putExtras(extras);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			v.getContext().startActivity(intent);
		break;
		
		case R.id.rl_ll_14:
			intent = new Intent();
			intent.setAction("com.cyvirix.intent.OpenPhotoWallActivityn");
			intent.putExtra("position", 3);
			intent.putExtras(extras);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			v.getContext().startActivity(intent);
		break;
		
		case R.id.rl_ll_21:
			intent = new Intent();
			intent.setAction("com.cyvirix.intent.OpenPhotoWallActivityn");
			intent.putExtra("position", 4);
			intent.putExtras(extras);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			v.getContext().startActivity(intent);
		break;
		
		case R.id.rl_ll_22:
			intent = new Intent();
			intent.setAction("com.cyvirix.intent.OpenPhotoWallActivityn");
			intent.putExtra("position", 5);
			intent.putExtras(extras);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			v.getContext().startActivity(intent);
		break;
		
		case R.id.rl_ll_23:
			intent = new Intent();
			intent.setAction("com.cyvirix.intent.OpenPhotoWallActivityn");
			intent.putExtra("position", 6);
			intent.putExtras(extras);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			v.getContext().startActivity(intent);
		break;
		
		case R.id.rl_ll_24:
			intent = new Intent();
			intent.setAction("com.cyvirix.intent.OpenPhotoWallActivityn");
			intent.putExtra("position", 7);
			intent.putExtras(extras);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			v.getContext().startActivity(intent);
		break;
		
			
		default:
			break;
		}
	}

	@Override
	public View createView() {
		 View view = AppUtils.inflate2(R.layout.item_photo_wall);
		 ViewUtils.inject(this, view);
		 if(PrefsStore.getInt(AppUtils.getAppContext(), "screen_width", 0) != 0){
			   screenWidth = PrefsStore.getInt(AppUtils.getAppContext(), "screen_width", 0); //获取屏幕宽度
		  }
		  // Four squares share the width less five 6dp gaps; for a 1080px screen where 6dp is
		  // 18px, that is (1080 - 90) / 4 = 247. Without a stored width screenWidth stays 0.
		  itemSize = (screenWidth - AppUtils.dp2px(6) * 5) / 4;
		  itemParams = new LinearLayout.LayoutParams(itemSize, itemSize); //单个item的宽高
		  // One params object with this 10px left margin is shared by every slot.
		  itemParams.setMargins(10, 0, 0, 0);
		 return view;
	}

	 @Override
	 public void bindData() {
		 
			profile = getData(); 
			// imageWallList must be non-null; this call and the loops below dereference it.
			profile.userInfo.imageWallList.size();
			// Hiding the wall and all eight slots first means a bind with an empty list shows
			// nothing; the two row layouts are not hidden here.
			wallLayout.setVisibility(View.GONE);
			
			for (View itemView : photoViews) {
				itemView.setVisibility(View.GONE); //初始所有view不可见
			}
			
			for (int i = 0; i < profile.userInfo.imageWallList.size(); i++) {
				// Images past the eighth are skipped since there are only eight slots; index 4
				// onward also reveals the second row.
				if(i <=7 && profile.userInfo.imageWallList.size()>0 ){
					if(i >= 0){
						firstRow.setVisibility(View.VISIBLE);
						wallLayout.setVisibility(View.VISIBLE);
					}
					if(i > 3){
						secondRow.setVisibility(View.VISIBLE);
					}
					photoViews[i].setVisibility(View.VISIBLE);
					photoViews[i].setLayoutParams(itemParams);
					
					String imgUrl = profile.userInfo.imageWallList.get(i).imageThbUrl;
					// thumbRequest keeps only the most recently started request.
					thumbRequest = ImageLoader.displayImageWithResource(imgUrl, (ImageView)photoViews[i], R.drawable.defaulticon);
				}
				
			}
			// Every original-size URL among the first eight is loaded into the same main view in
			// turn, so each request replaces the previous target and orgRequest ends up referring
			// to the last one.
			for (int i = 0; i < profile.userInfo.imageWallList.size(); i++) {
				if(i <=7 && profile.userInfo.imageWallList.size()>0 ){
					String imgUrl2 = profile.userInfo.imageWallList.get(i).imageOrgUrl;
					orgRequest = ImageLoader.displayImageWithDrawable(imgUrl2, mainPhotoView, null);
				}
			}
	    }
	
	
}
