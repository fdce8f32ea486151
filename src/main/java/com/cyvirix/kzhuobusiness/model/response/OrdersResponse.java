/*
 * Adds a provider status string and a list of TransactionRecord orders to the base answer.
 */
package com.cyvirix.kzhuobusiness.model.response;

import com.cyvirix.kzhuobusiness.model.TransactionRecord;

import java.util.List;

public class OrdersResponse extends BaseResponse {
	/**
	 * providerStatus is plain text, read back exactly as set.
	 */
	private String providerStatus;
	private List<TransactionRecord> list;

	public String getProviderStatus() { return providerStatus; }
	public void setProviderStatus(String providerStatus) { this.providerStatus = providerStatus; }
	public List<TransactionRecord> getList() { return list; }
	public void setList(List<TransactionRecord> list) { this.list = list; }
}
