/*
 * Adds a bank card's id, account, bank name and bank city name to the base code and msg.
 */
package com.cyvirix.kzhuobusiness.model.response;

public class BankCardResponse extends BaseResponse {
	/**
	 * All four are strings stored as set; account is neither masked nor checked here.
	 */
	private String cardId, account, bankName, bankCityName;

	public String getCardId() { return cardId; }
	public void setCardId(String cardId) { this.cardId = cardId; }
	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public String getBankName() { return bankName; }
	public void setBankName(String bankName) { this.bankName = bankName; }
	public String getBankCityName() { return bankCityName; }
	public void setBankCityName(String bankCityName) { this.bankCityName = bankCityName; }
}
