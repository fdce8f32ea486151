/*
 * Header of a personal profile page: shows avatar, nickname, two counters, a gender badge that
 * also carries the age, and a zodiac sign derived from the birthday. The constructor needs a
 * PersonalHomePageActivity and a user id, and shows the edit button only when that id equals the
 * stored logged-in id. bindData parses the birthday through resolveBirthday, which stores the age
 * in ageText as a side effect before bindData reads it.
 */
package com.cyvirix.kzhuobusiness.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.activity.PersonalHomePageActivity;
import com.cyvirix.kzhuobusiness.chat.utils.AppUtils;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.chat.utils.PrefsStore;
import com.cyvirix.kzhuobusiness.model.PersonalHomeBean;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;
import com.cyvirix.kzhuobusiness.utils.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人主页头部
 * 
 */
public class PersonalHeadHolder extends BaseViewHolder<PersonalHomeBean> implements View.OnClickListener {

	public PersonalHomePageActivity activity;
	private PersonalHomeBean profile; //个人主页的Bean
	private String logTag = "头信息"; //日志TAG
	@ViewInject(R.id.iv_my_head_portrait)
	private ImageView headImage; //头像图标
	@ViewInject(R.id.iv_topbar_back)
	private ImageView backButton; //返回按钮
	
	@ViewInject(R.id.iv_tapbar_xiu_gai)
	private ImageView editButton; //编辑按钮
	
	@ViewInject(R.id.tv_zhang_sum)
	private TextView praisedCountView; //内涵值view
	
	@ViewInject(R.id.tv_chou_fan)
	private TextView raisingSuccessView; //到底多少人吃过汝的饭
	
	@ViewInject(R.id.tv_user_name)
	private TextView nameView; //用户昵称
	
	@ViewInject(R.id.sex)
	private TextView genderView; //性别图标
	@ViewInject(R.id.constellation)
	private TextView constellationView; //星座
	
	private String ageText;//年龄
	public String userId2; //用户id
 
 
	/**
	 * 构造的时jiang上下文传进holder
	 */
	public PersonalHeadHolder(Context context,String userIds) {
		// The context is cast directly, so any other Context type throws ClassCastException;
		// userIds must be non-null for the equals below.
		activity = ((PersonalHomePageActivity) context);
		userId2 = userIds;
		Logger.logDebug("userIdone"+userId2);
		if(userId2.equals(PrefsStore.getUserId())){//是自己
			// editButton is already injected here because createView ran in the base constructor
			// and the field has no initializer to reset it.
			editButton.setVisibility(View.VISIBLE);
		}else{//不是自己
			editButton.setVisibility(View.INVISIBLE);
		}
	}
    
	 @Override
	 public View createView() {
		 View view = AppUtils.inflate2(R.layout.item_personal_head);
		 ViewUtils.inject(this, view);
		 return view;
   }
 
	
	 @Override
	 public void bindData() {
		 profile = getData();
		 Logger.logWithLocation(logTag, "头像holder"+profile);
		 ImageLoader.displayImageWithResource(profile.userInfo.icon, headImage, R.drawable.defaulticon); //加载用户头像
		 nameView.setText(profile.userInfo.name); //设置用户昵称
		 this.raisingSuccessView.setText(profile.userInfo.raisingSuccessCount);//设置多少人吃过
		 this.praisedCountView.setText(profile.userInfo.praisedCount); //设置多少内涵值
		 // A non-null gender other than 男 gets the female background; a null gender leaves the
		 // background unchanged.
		 if(profile.userInfo.gender != null){
			 if(profile.userInfo.gender.equals("男")){ //设置男生图标
				 this.genderView.setBackgroundResource(R.drawable.sexmanbg);
			 }else{ //设置女生图标
				 this.genderView.setBackgroundResource(R.drawable.sexwomanbg);
			 }
		 }else{
			 if("男".equals(profile.userInfo.gender)){ //设置男生图标
				 this.genderView.setBackgroundResource(R.drawable.sexmanbg);
			 }else if("女".equals(profile.userInfo.gender)){
				 this.genderView.setBackgroundResource(R.drawable.sexwomanbg);
			 }
		 }
		  // Without a birthday the sign falls back to 神马座 and the age text to 0; a failed parse
		  // also returns null and takes the same sign fallback.
		  if(profile.userInfo.birthday != null && !"".equals(profile.userInfo.birthday)){
			String xinzuo =  resolveBirthday(profile.userInfo.birthday); //根据birthday获取星座
			
			if(xinzuo == null){
				xinzuo = "神马座";
			}
			constellationView.setText(xinzuo); //设置用户星座
			// ageText is set by resolveBirthday only when parsing succeeds; otherwise it keeps its
			// previous value, null on the first bind.
			genderView.setText(ageText); //设置年龄
		 }else {
			constellationView.setText("神马座"); //设置用户星座
			genderView.setText("0"); //设置年龄
		 }
    }
	 
	 
	 
	 /**
		 * 解析生日，计算年龄并返回星座
		 * 
		 * @param date
		 *            生日字符串
		 */
	   private String resolveBirthday(String date){
		   String xingzuo = null;
		    if (date == null||date.length()<1)
				return xingzuo;
			// Groups 1, 3 and 5 capture the text before 年, between 年 and 月, and between 月 and 日;
			// if the converted string does not match, all three stay null, parseInt throws and the
			// method returns null.
			String REGEX = "(.*)(年)(.*)(月)(.*)(日)";// 如 2012年10月01日
			String pattern = "yyyy-MM-dd";
			date = CommonUtils.toChineseDate(date, pattern);
			String year = null;
			String month = null;
			String day = null;
			Pattern r = Pattern.compile(REGEX);

			Matcher matcher = r.matcher(date);
			if (matcher.matches()) {
				year = matcher.group(1);
				month = matcher.group(3);
				day = matcher.group(5);
			}
			
			// Both handlers only print, so a parse failure or a month outside 1 to 12 leaves the
			// sign null and ageText unchanged.
			try {
				 int nianling =  Integer.parseInt(year);
				 int month2 =  Integer.parseInt(month);
				 int day2 =  Integer.parseInt(day);
				 xingzuo = getConstellationSign(month2, day2);
				 // The deprecated Date constructor adds 1900 to the year, and its month is
				 // 0-based, so the 1-based month is passed minus one. calculateAge reads the
				 // fields back through getYear, getMonth and getDate.
				 Date date2 = new Date(nianling, month2 - 1, day2);
				this.ageText = calculateAge(date2);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			
			return xingzuo;
			
	  }
	   
	   /**
	    * index starts at the month and steps back one when the day is before that month's cutoff
	    * in days. Month 1 day 10 gives 10 < 20, index 0, 摩羯座; month 10 day 1 gives 1 < 23, index
	    * 9, 天秤座; month 12 day 25 gives 25 >= 22, index 12, the repeated 摩羯座 at the end.
	    */
	   private String getConstellationSign(int month, int day) {
			String[] sign = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
					"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

			int[] days = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };
			int index = month;
			if (day < days[month - 1]) { // 早于当月的分界日，取前一个星座
				index = index - 1;
			}
			return sign[index];

		}
	   
	   
	   /**
	    * Age in whole years: the year difference, minus one when the current month is before the
	    * birth month, or is the same month with an earlier day. With current month 6 and birth
	    * month 10 the difference drops by one; a negative result is returned as 0.
	    */
	   public String  calculateAge(Date birthDay) throws Exception
	    {
	        Calendar cal = Calendar.getInstance();          
	        
	        if (cal.before(birthDay))
	        {   
	            throw new IllegalArgumentException(
	                    "The birthDay is before Now.It's unbelievable!");
	        }                  
	        int yearNow = cal.get(Calendar.YEAR);  
	        int monthNow = cal.get(Calendar.MONTH)+1;  
	        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); 
	        

	        
	        // cal is reused for the birth date, so the current year, month and day must be read
	        // out above before this set.
	        cal.set(birthDay.getYear(), birthDay.getMonth(), birthDay.getDate());
	        int yearBirth = cal.get(Calendar.YEAR);
	        int monthBirth = cal.get(Calendar.MONTH) + 1;
	        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
	        
	        int age = yearNow - yearBirth;   

	        if (monthNow <= monthBirth)
	        {   
	            if (monthNow == monthBirth)
	            {        
	                if (dayOfMonthNow < dayOfMonthBirth) 
	                {
	                	age--;
	                }
	            } else
	            {   
	                age--;
	            }
	        }
	        return age < 0 ? "0" : age+""; 
	    }
	    
	    
	    
	    

 
	    /* 
	     * 点击事件
	     */
		@Override
		@OnClick({ R.id.iv_topbar_back, R.id.iv_tapbar_xiu_gai })
		public void onClick(View v) {
			// Only the back id is acted on, finishing the hosting activity; every other id falls
			// through and does nothing.
			switch (v.getId()) {
			case R.id.iv_topbar_back: //返回按钮
				activity.finish();
				break;
			default:
				break;
			}
		}

}
