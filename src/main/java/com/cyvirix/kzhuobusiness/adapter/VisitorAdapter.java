/*
 * Shows visitor rows with name, gender badge, age, constellation, scan time and avatar, and opens
 * a visitor's personal home page when the row is tapped. getView derives age and constellation
 * from the birthday through getConstellation. That method parses the date, stores the age in the
 * shared age field through getAge and returns the sign from getConstellationName. Each holder
 * keeps its avatar load task so a recycled row can cancel it.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.chat.utils.ImageLoader;
import com.cyvirix.kzhuobusiness.model.Visitor;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VisitorAdapter extends BaseAdapter implements View.OnClickListener {
private List<Visitor> visitors;
private LayoutInflater inflater;
/**
 * Written by getConstellation as a side effect and read right after it in getView, so it holds the
 * age from the last birthday that parsed.
 */
private String age;
Activity activity;
public VisitorAdapter(List<Visitor> visitors,FragmentActivity activity){
	this.visitors=visitors;
	this.activity=activity;
	inflater = LayoutInflater.from(this.activity);
}
public void addVisitors(ArrayList<Visitor> models) {
	// Starts an empty list when none exists; a null models list only triggers the refresh.
	if(visitors==null)
		visitors=new ArrayList<Visitor>();
	if (models != null) {
		visitors.addAll(models);
	}
	notifyDataSetChanged();
}
public void setVisitors(ArrayList<Visitor> models) {
	visitors=models;
	notifyDataSetChanged();
}
@Override
public int getCount() {
	
	return visitors!=null?visitors.size():0;
}
@Override
public Object getItem(int position) {
	
	return visitors!=null?visitors.get(position):null;
}
@Override
public long getItemId(int position) {
	
	return position;
}
@Override
public View getView(int position, View convertView, ViewGroup parent) {
	VisitorViewHolder holder = null;
	if(convertView==null){
		holder = new VisitorViewHolder();
		convertView = inflater.inflate(R.layout.view_my_recentvistor_item, null);
		holder.container = (RelativeLayout) convertView.findViewById(R.id.recent_visitors_layout);
		holder.avatar=(ImageView)convertView.findViewById(R.id.my_recentvistor_item_avatar);
		holder.avatar.setOnClickListener(this);
		holder.name=(TextView)convertView.findViewById(R.id.my_vistor_item_name);
		holder.scannedTime=(TextView)convertView.findViewById(R.id.my_vistor_item_time);
		holder.sexAge=(TextView)convertView.findViewById(R.id.tv_riceitem_sexage);
		holder.constellation=(TextView)convertView.findViewById(R.id.tv_riceitem_constellation);
		convertView.setTag(holder);
	}else{
		holder = (VisitorViewHolder) convertView.getTag();
	}
	// Any failure while binding is printed and the row is returned as far as it was bound.
	try {
		Visitor visitor = visitors.get(position);
		holder.name.setText(visitor.getName());
		if(visitor.getGender()!=null){
			if(visitor.getGender().equals("男")){
				holder.sexAge.setBackgroundResource(R.drawable.sexmanbg);
			}else if(visitor.getGender().equals("女")){
				holder.sexAge.setBackgroundResource(R.drawable.sexwomanbg);
			}
		}else{
			if("男".equals(visitor.getGender())){
				holder.sexAge.setBackgroundResource(R.drawable.sexmanbg);
			}else if("女".equals(visitor.getGender())){
				holder.sexAge.setBackgroundResource(R.drawable.sexwomanbg);
			}
		}
		if(visitor.getBirthday()!=null&&visitor.getBirthday().length()>0){
			String constellation=getConstellation(visitor.getBirthday());
			if(constellation==null){
				constellation="神马座";
			}
			holder.constellation.setText(constellation);
			// age was set by the getConstellation call just above when the birthday parsed.
			if(!TextUtils.isEmpty(age)){
				holder.sexAge.setText(age);
			}
		}else{
			holder.sexAge.setText("0");
			holder.constellation.setText("神马座");
		}
		String time=visitor.getScannedBefore();
		String userId=visitor.getUserId();
		holder.scannedTime.setText(time);
		holder.container.setOnClickListener(new PersonalHomeClickListener(this, userId));
		// A load still running for this holder is cancelled before a new one starts, so a recycled
		// row does not receive the previous visitor's avatar from it.
		if(holder.loadTask!=null&&holder.loadTask.getStatus()==AsyncTask.Status.RUNNING){
			holder.loadTask.cancel(true);
		}
		holder.loadTask = ImageLoader.displayImageWithResource(visitor.getIcon(), holder.avatar, R.drawable.defaulticon);
		} catch (Exception e) {
			e.printStackTrace();
		}
	return convertView;
}

@Override
public void onClick(View arg0) {
	
}



private String getConstellation(String birthDay) {
	String constellation = null;
	if (birthDay == null || birthDay.length() < 1) {
		return constellation;
	}
	String dateFormat = "yyyy-MM-dd";
	// The regex expects the converted text to contain the markers 年, 月 and 日, and captures the
	// text before each: groups 1, 3 and 5 hold year, month and day.
	birthDay = CommonUtils.toChineseDate(birthDay, dateFormat);
	String dateReg = "(.*)(年)(.*)(月)(.*)(日)";
	Matcher matcher = Pattern.compile(dateReg).matcher(birthDay);
	String strYear = null;
	String strMonth = null;
	String strDay = null;
	if (matcher.matches()) {
		strYear = matcher.group(1);
		strMonth = matcher.group(3);
		strDay = matcher.group(5);
	}
	try {
		// Date(int,int,int) counts months from 0, hence the minus one, and getAge reads the year
		// back with getYear unchanged. If parsing fails, the exception is printed and age keeps
		// its previous value.
		age = getAge(new Date(Integer.parseInt(strYear),
				Integer.parseInt(strMonth) - 1, Integer.parseInt(strDay)));
	} catch (NumberFormatException e) {
		e.printStackTrace();
	} catch (Exception e) {
		e.printStackTrace();
	}
	// A non-matching date leaves these strings null. The error is caught and printed, and null
	// is returned.
	try {
		constellation = getConstellationName(Integer.parseInt(strMonth),
				Integer.parseInt(strDay));
	} catch (Exception e) {
		e.printStackTrace();
	}
	return constellation;
}
	/*
	 * 根据月和日获得星座名称
	 */
	private String getConstellationName(int month, int day) {

	    // Thirteen entries: the last repeats the first, so December days past the cut-off wrap to
	    // it.
	    String[] astrology = new String[] { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
	            "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

	    // For each month, the first day that belongs to the next sign, e.g. month 1 day 19 gives
	    // astrology[0], day 20 gives astrology[1], month 12 day 25 gives astrology[12]. A month
	    // outside 1 to 12 throws, which getConstellation catches.
	    int[] dayArr = new int[] { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };

	    String result = "";
	    if (day < dayArr[month - 1]) {
	        result = astrology[month - 1];

	    } else {
	        result = astrology[month];

	    }

	    return result;
	}
	/**
	 * 计算年龄
	 */
	public String getAge(Date birthDay) throws Exception {
		Calendar cal = Calendar.getInstance();
		if (cal.before(birthDay)) {
			throw new IllegalArgumentException(
					"The birthDay is before Now.It's unbelievable!");
		}
		// The current year, month counted from 1 and day are read before cal is reused for the
		// birthday.
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayNow = cal.get(Calendar.DATE);
		cal.set(birthDay.getYear(), birthDay.getMonth(), birthDay.getDate());
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayBirth = cal.get(Calendar.DATE);
		int age = yearNow - yearBirth;
		// The year difference drops by one if this year's birthday is still ahead, e.g. a
		// difference of 30 with current month 3 and birth month 5 gives 29; in the same month the
		// days decide.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayNow < dayBirth) {
					age--;
				}
			} else {
				age--;
			}
		}
		age = age<0?0:age;
		return "" + age;
	}
	private class VisitorViewHolder{
		public RelativeLayout container;
		public ImageView avatar;
		public TextView name;
		public TextView scannedTime;
		public TextView sexAge;
		public TextView constellation;
		public AsyncTask loadTask;
	}
}
