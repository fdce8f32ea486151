/*
 * Adds a data object holding a bank code and a bank name.
 */
package com.cyvirix.kzhuobusiness.model.response;

public class BankCardCheckResponse extends BaseResponse {
	public BankCardData data;

	public static class BankCardData {
		public String bank_code, bank_name;
	}
}
