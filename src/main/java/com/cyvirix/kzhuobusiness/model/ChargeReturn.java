/*
 * Bean of a charge answer holding two Alipay values, the client data and the WAP url, as strings.
 */
package com.cyvirix.kzhuobusiness.model;

public class ChargeReturn {
	private String alipayClient, alipayWapUrl;

	public String getAlipayClient() { return alipayClient; }
	public void setAlipayClient(String alipayClient) { this.alipayClient = alipayClient; }
	public void setAlipayWapUrl(String alipayWapUrl) { this.alipayWapUrl = alipayWapUrl; }
}
