/*
 * Holds a query outcome: a success flag plus message, reserve id and verify code, of which only
 * the success flag has a getter.
 */
package com.cyvirix.kzhuobusiness.model.entity;

public class QueryResult {
	private boolean success;
	private String message, reserveId, verifyCode;

	public boolean isSuccess() { return success; }
	public void setSuccess(boolean success) { this.success = success; }
	public void setMessage(String message) { this.message = message; }
	public void setReserveId(String reserveId) { this.reserveId = reserveId; }
	public void setVerifyCode(String verifyCode) { this.verifyCode = verifyCode; }
}
