/*
 * Holds one order line with deal number, phone, trade id, consume type, money, time, status, check
 * status and time, and comments, all as strings; OrdersResponse carries a list of them.
 */
package com.cyvirix.kzhuobusiness.model;

/**
 * An order of ShopApi.getOrders: dealNo = reserveId, tel = phoneNum, consumptionMoney = consumeNum
 * (cents), time = consumeTime, status = consumeStatus.
 */
public class TransactionRecord {
	/**
	 * consumptionMoney is a string holding cents per the note above, so a value of 1250 reads as
	 * 12.50 only after the reader parses it and divides by 100.
	 */
	private String dealNo, tel, tradeId, consumeType, consumptionMoney, time, status, checkStatus, checkTime, comments;

	public String getDealNo() { return dealNo; }
	public void setDealNo(String dealNo) { this.dealNo = dealNo; }
	public String getTel() { return tel; }
	public void setTel(String tel) { this.tel = tel; }
	public String getTradeId() { return tradeId; }
	public void setTradeId(String tradeId) { this.tradeId = tradeId; }
	public String getConsumeType() { return consumeType; }
	public void setConsumeType(String consumeType) { this.consumeType = consumeType; }
	public String getConsumptionMoney() { return consumptionMoney; }
	public void setConsumptionMoney(String consumptionMoney) { this.consumptionMoney = consumptionMoney; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getCheckStatus() { return checkStatus; }
	public void setCheckStatus(String checkStatus) { this.checkStatus = checkStatus; }
	public void setCheckTime(String checkTime) { this.checkTime = checkTime; }
	public String getComments() { return comments; }
	public void setComments(String comments) { this.comments = comments; }
}
