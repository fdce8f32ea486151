/*
 * Carries the outcome of placing a pay order: a success flag, order and trade identifiers, total
 * and error text, and one model per channel, aliModel as a ChargeReturn and weixinModel as a
 * WeixinPayInfo.
 */
package com.cyvirix.kzhuobusiness.model;

import com.cyvirix.kzhuobusiness.model.response.BaseResponse;

public class PayOrderResult extends BaseResponse {
	private boolean success;
	/**
	 * Amounts and times are kept as strings exactly as set; nothing here parses totalPay or
	 * purchaseTime.
	 */
	private String orderId, cardId, totalPay, purchaseTime, outTradeNo, errorInfo;
	/**
	 * aliModel and weixinModel are independent fields; either can be null, and nothing here stops
	 * both from being set.
	 */
	private ChargeReturn aliModel;
	private WeixinPayInfo weixinModel;

	public boolean isSuccess() { return success; }
	public void setSuccess(boolean success) { this.success = success; }
	public String getOrderId() { return orderId; }
	public void setOrderId(String orderId) { this.orderId = orderId; }
	public void setCardId(String cardId) { this.cardId = cardId; }
	public String getTotalPay() { return totalPay; }
	public void setTotalPay(String totalPay) { this.totalPay = totalPay; }
	public void setPurchaseTime(String purchaseTime) { this.purchaseTime = purchaseTime; }
	public String getOutTradeNo() { return outTradeNo; }
	public void setOutTradeNo(String outTradeNo) { this.outTradeNo = outTradeNo; }
	public String getErrorInfo() { return errorInfo; }
	public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
	public ChargeReturn getAliModel() { return aliModel; }
	public void setAliModel(ChargeReturn aliModel) { this.aliModel = aliModel; }
	public WeixinPayInfo getWeixinModel() { return weixinModel; }
	public void setWeixinModel(WeixinPayInfo weixinModel) { this.weixinModel = weixinModel; }
}
