/*
 * Trims the name before measuring it, so surrounding spaces don't count. A name of nine or more
 * characters keeps its first seven plus "…", eight in all.
 */
package com.cyvirix.kzhuobusiness.utils;

/** A user's name as the map popup shows it: empty for none, cut with "…" past eight characters. */
public class NameFormatter {

	public static String formatName(String name) {
		if (name == null)
			return "";
		name = name.trim();
		return name.length() > 8 ? name.substring(0, 7) + "…" : name;
	}
}
