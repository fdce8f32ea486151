/*
 * Bean that pairs a bank's code with its name through plain getters and setters.
 */
package com.cyvirix.kzhuobusiness.model;

public class BankCodeInfo {
	private String bankCode, bankName;

	public String getBankCode() { return bankCode; }
	public void setBankCode(String bankCode) { this.bankCode = bankCode; }
	public String getBankName() { return bankName; }
	public void setBankName(String bankName) { this.bankName = bankName; }
}
