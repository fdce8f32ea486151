package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Stands in for the chat SDK's DateUtils: a message time as shown in the chat lists. */
public class DateUtils {
	/** "HH:mm" today, "昨天 HH:mm" yesterday, "M月d日 HH:mm" this year, else with the year. */
	public static String getTimestampString(Date date) {
		Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
		c.setTime(date);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		String f = "yyyy年M月d日 HH:mm";
		if (sameDay(c, now))
			f = "HH:mm";
		else if (sameDay(c, yesterday))
			f = "昨天 HH:mm";
		else if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR))
			f = "M月d日 HH:mm";
		return new SimpleDateFormat(f, Locale.CHINA).format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
