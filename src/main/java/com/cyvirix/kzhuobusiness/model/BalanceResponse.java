/*
 * Holds a balance answer read by Gson: the balance as text plus its records, each with type,
 * price, purchase time and memo.
 */
package com.cyvirix.kzhuobusiness.model;

import java.util.List;

/** Gson answer of the balance list (KZhuoBalanceFragmet): balance and its records. */
public class BalanceResponse {
	public String balance;
	public List<BalanceRecord> list;

	public static class BalanceRecord {
		public String type, price, purchaseTime, memo;
	}
}
