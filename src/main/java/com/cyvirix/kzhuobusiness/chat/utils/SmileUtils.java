/*
 * Turns emoji keys in chat text into inline images. getSmiledText scans the text with the key
 * pattern, and for each key that containsKey accepts it spans the matched characters with the
 * drawable named ee_ plus the number. That drawable is looked up by name at run time.
 */
package com.cyvirix.kzhuobusiness.chat.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat emoji: each is sent as a short text key "[eN]" (the public fields ee_1 to ee_35, read by
 * name) and shown as the drawable of the same name.
 */
public class SmileUtils {

	public static final String ee_1 = "[e1]", ee_2 = "[e2]", ee_3 = "[e3]", ee_4 = "[e4]", ee_5 = "[e5]", ee_6 = "[e6]", ee_7 = "[e7]",
			ee_8 = "[e8]", ee_9 = "[e9]", ee_10 = "[e10]", ee_11 = "[e11]", ee_12 = "[e12]", ee_13 = "[e13]", ee_14 = "[e14]",
			ee_15 = "[e15]", ee_16 = "[e16]", ee_17 = "[e17]", ee_18 = "[e18]", ee_19 = "[e19]", ee_20 = "[e20]", ee_21 = "[e21]",
			ee_22 = "[e22]", ee_23 = "[e23]", ee_24 = "[e24]", ee_25 = "[e25]", ee_26 = "[e26]", ee_27 = "[e27]", ee_28 = "[e28]",
			ee_29 = "[e29]", ee_30 = "[e30]", ee_31 = "[e31]", ee_32 = "[e32]", ee_33 = "[e33]", ee_34 = "[e34]", ee_35 = "[e35]";

	/**
	 * Matches [e, then 1 to 99 with no leading zero, then ]; "[e7]" and "[e35]" match, but "[e07]"
	 * and "[e100]" do not.
	 */
	private static final Pattern KEY = Pattern.compile("\\[e([1-9][0-9]?)\\]");

	/** The text with each emoji key shown as its image. */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		Matcher m = KEY.matcher(text);
		while (m.find()) {
			// The pattern allows up to 99, so numbers above 35 are filtered out here and stay as
			// plain text; "[e36]" is left unchanged.
			if (containsKey(m.group())) {
				// The drawable name is built from the digits, so "[e12]" gives ee_12.
				int res = context.getResources().getIdentifier("ee_" + m.group(1), "drawable", context.getPackageName());
				spannable.setSpan(new ImageSpan(context, res), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	public static boolean containsKey(String key) {
		Matcher m = KEY.matcher(key);
		// The whole string must be exactly one key, so surrounding text makes it fail; "[e35]"
		// passes and "[e40]" fails.
		return m.matches() && Integer.parseInt(m.group(1)) <= 35;
	}
}
