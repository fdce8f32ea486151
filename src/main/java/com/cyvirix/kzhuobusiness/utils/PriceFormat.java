/*
 * Turns amounts given as cents or yuan into display text with DecimalFormat. Input that cannot be
 * parsed shows as zero instead of throwing.
 */
package com.cyvirix.kzhuobusiness.utils;

import java.text.DecimalFormat;

/** Money as the screens show it, in yuan. */
public class PriceFormat {

	/** An amount in cents, in yuan with no trailing zeros: 150 gives "1.5". */
	public static String formatCents(int cents) {
		return new DecimalFormat("0.##").format(cents / 100.0);
	}

	public static String formatCents(String cents) {
		try {
			// Fractional cents are rounded first: "150.6" becomes 151 and shows as "1.51".
			return formatCents((int) Math.round(Double.parseDouble(cents)));
		} catch (Exception e) {
			return "0";
		}
	}

	/** An amount in yuan with two decimals: "12.5" gives "12.50". */
	public static String formatTwoDecimals(String yuan) {
		try {
			return new DecimalFormat("0.00").format(Double.parseDouble(yuan));
		} catch (Exception e) {
			return "0.00";
		}
	}
}
