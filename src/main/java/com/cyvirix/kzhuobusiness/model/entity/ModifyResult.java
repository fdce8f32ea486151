/*
 * Holds a request's outcome as a success flag and a message, both plain get/set bean properties.
 */
package com.cyvirix.kzhuobusiness.model.entity;

public class ModifyResult {
	private boolean success;
	private String message;

	public boolean isSuccess() { return success; }
	public void setSuccess(boolean success) { this.success = success; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
