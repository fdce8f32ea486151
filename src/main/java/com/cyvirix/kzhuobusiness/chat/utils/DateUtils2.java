/*
 * Date helpers. formatChatTime parses a "yyyy-MM-dd HH:mm:ss" string and uses isSameDay to choose
 * between an hour:minute label and a year-month-day label. getZodiacOfDateString parses a
 * "yyyy-MM-dd" string and passes the Date to getZodiac, which indexes two parallel constant tables
 * of sign names and cutoff days. getDayStartMillis works in GMT+8, while the other helpers read
 * the current time in the default time zone, and no method keeps state beyond the two tables.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateUtils2 {

	/**
	 * 格式化时间为聊天日期 , 规则：今天，显示时:分；否则显示年-月-日
	 * @param datetime 时间字符串，格式为yyyy-MM-dd HH:mm:ss
	 */
	public static String formatChatTime(String datetime){
		String dateLabel = "";
		
		try {
			
			if(datetime==null){
				dateLabel = "";
			}else{
				// A new SimpleDateFormat is built on every call because that class is not
				// thread-safe, so a shared instance would need guarding.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = format.parse(datetime);
				
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				// isSameDay compares year, month and day in the default time zone, the same zone
				// the parse used.
				boolean bool = isSameDay(date.getTime());
				if(bool){
						String minuteValue = "" + c.get(Calendar.MINUTE);
						// Only the minute is zero-padded, so five past nine becomes "9:05"; the
						// hour is never padded.
						if (c.get(Calendar.MINUTE) < 10) {
							minuteValue = "0" + c.get(Calendar.MINUTE);
						}
						dateLabel = "" + c.get(Calendar.HOUR_OF_DAY) + ":"+ minuteValue;
					 
				} else {
					// Calendar months count from 0, hence the +1. Neither month nor day is padded,
					// so month index 2 with day 5 ends in "-3-5".
					dateLabel = "" + c.get(Calendar.YEAR) +"-"+ (c.get(Calendar.MONTH) + 1) + "-"
							+ c.get(Calendar.DAY_OF_MONTH);
				}
				
			}
		} catch (ParseException e) {
			// A malformed string gives an empty label, the same result as null input.
			dateLabel = "";
			e.printStackTrace();
		}
		
		return dateLabel;
	}
	
	/**
	 * 获得当天0点时间（GMT+8）
	 */
	public static long getDayStartMillis() {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		// Hour and minute are set to 0 and second to 1, but milliseconds keep their current value.
		// The result is therefore 00:00:01 plus the current millisecond within today's GMT+8 day.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 1);
		cal.set(Calendar.MINUTE, 0);
		return cal.getTimeInMillis();
	}
	
	/**
	 * 判断是否是今天
	 * 
	 * @param date
	 * @return true今天 false不是
	 */
	public static boolean isSameDay(long date) {
		boolean b = false;
		try {
			Calendar now = Calendar.getInstance();
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(date);
			// Calendar.DATE is the same field as DAY_OF_MONTH, so the three checks together mean
			// the same calendar day in the default zone.
			b = now.get(Calendar.YEAR) == c.get(Calendar.YEAR);
			b = b && (now.get(Calendar.MONTH) == c.get(Calendar.MONTH));
			b = b && (now.get(Calendar.DATE) == c.get(Calendar.DATE));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	
	
	/**
	 * There are thirteen names, with the first entry repeated as the last. This keeps index md (1
	 * to 12) valid when a December day passes its cutoff.
	 */
	private static final String zodiacNames[] = { 					
		"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",							
		"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };	
	/**
	 * cutoffDays[m-1] is the first day of month m that belongs to the next sign. For example,
	 * January 20 and later map to index 1 instead of 0.
	 */
	private static final int cutoffDays[] = { 20, 19, 21, 20, 21, 22, 23, 
		23, 23, 24, 23, 22 };

	
	/**
	 * 根据date，得到星座
	 * @param date 格式为yyyy-MM-dd
	 * @param formate  未使用
	 */
	public static String getZodiacOfDateString(String date,String formate){
		String zodi = null;
		// Null or empty input skips parsing and returns null.
		if(date==null||date.length()<1){
			
		}else{
			SimpleDateFormat simpleDateFormate = new SimpleDateFormat("yyyy-MM-dd");
			Date dateTime = null;
			try {
				dateTime = simpleDateFormate.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
				return zodi;
			}
			zodi = getZodiac(dateTime);
		}
		return zodi;
	}
	
	
	public static String getZodiac(Date date) 
	{		
		// A null Date returns a fixed placeholder name, unlike the null that getZodiacOfDateString
		// returns for a null or empty string.
		if (date == null)			
			return "神马座";		
		Calendar cal = Calendar.getInstance();		
		cal.setTime(date);		
		int md = cal.get(Calendar.MONTH) + 1;		
		int day = cal.get(Calendar.DAY_OF_MONTH);		
		// Trace for March: md is 3 and the cutoff is 21. Day 20 is below it, giving
		// zodiacNames[2]; day 21 is not, giving zodiacNames[3].
		if (day < cutoffDays[md - 1]) {			
			return zodiacNames[md - 1];		
			} 
		else 
			return zodiacNames[md];					
	}

	public static String getAge(Date birthday) throws Exception {
		Calendar cal = Calendar.getInstance();

		// Today's fields are read before setTime overwrites the same calendar with the birthday.
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH) + 1;
		int dayNow = cal.get(Calendar.DATE);

		cal.setTime(birthday);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayBirth = cal.get(Calendar.DATE);

		int age = yearNow - yearBirth;

		// Age drops by one when this year's birthday has not come yet. With today as June 10, a
		// June 11 or July birthday loses one, while a June 10 birthday does not.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayNow < dayBirth)
					age--;
			} else {
				age--;
			}
		}
		// A birthday in the future would give a negative age, so it is clamped to 0.
		if(age<0){
			age = 0;
		}
		return age+"";
	}
	
	/**
	 * 判断当前系统时间是否在18-24，0-4之间
	 */
	public static boolean isNight(){
		GregorianCalendar gc = new GregorianCalendar();
		int hour = gc.get(Calendar.HOUR_OF_DAY);
		// Because hour 4 is included, the range is 18:00 through 04:59.
		return hour >= 18 || hour <= 4;
	}
}
