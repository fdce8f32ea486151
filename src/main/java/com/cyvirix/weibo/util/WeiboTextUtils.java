/*
 * Turns stored post text, where each mention is "@" followed by the user's id, into what the user
 * sees. countChars measures the shown length, and getAtSpannable builds the shown text and colours
 * each mention.
 */
package com.cyvirix.weibo.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.weibo.bean.AtedUser;

import java.util.ArrayList;
import java.util.List;

/** Texts with @-mentions: in the text a mention is "@" and the user's id; shown as "@" and the name. */
public class WeiboTextUtils {

	/** The length of the text as it will show, each mention counted as "@name ". */
	public static int countChars(Spanned text, List<AtedUser> atedUsers) {
		// Null text counts as empty, and null atedUsers leaves the text unchanged.
		String s = text == null ? "" : text.toString();
		if (atedUsers != null)
			for (AtedUser u : atedUsers)
				s = s.replace("@" + u.getAtedUserId(), "@" + u.getAtedUserName() + " ");
		// For example, "@12 hi" with user 12 named Ann becomes "@Ann  hi". trim drops only outer
		// spaces, so the count is 8.
		return s.trim().length();
	}

	/** The text with each mention shown as "@name", coloured. */
	public static SpannableString getAtSpannable(Context context, String text, List<AtedUser> atedUsers) {
		StringBuilder b = new StringBuilder(text == null ? "" : text);
		List<int[]> spans = new ArrayList<int[]>();
		if (atedUsers != null)
			for (AtedUser u : atedUsers) {
				String tag = "@" + u.getAtedUserId(), shown = "@" + u.getAtedUserName();
				// After each replacement the search resumes just past the shown name, so a name
				// that itself contains the tag is not replaced again.
				for (int i = b.indexOf(tag); i >= 0; i = b.indexOf(tag, i + shown.length())) {
					b.replace(i, i + tag.length(), shown);
					// Earlier spans lying after this spot shift by the change in length. For
					// example, tag "@12" becoming "@Ann" moves them by +1.
					for (int[] p : spans)
						if (p[0] > i) {
							p[0] += shown.length() - tag.length();
							p[1] += shown.length() - tag.length();
						}
					spans.add(new int[] { i, i + shown.length() });
				}
			}
		SpannableString s = new SpannableString(b);
		int color = context.getResources().getColor(R.color.text_weibo_at);
		// The spans are applied only after all replacements, so their offsets refer to the final
		// text.
		for (int[] sp : spans)
			s.setSpan(new ForegroundColorSpan(color), sp[0], sp[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}
}
