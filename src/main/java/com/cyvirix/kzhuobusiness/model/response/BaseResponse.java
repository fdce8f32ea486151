/*
 * Keeps code and msg as strings, so callers compare the code as text rather than as a number.
 */
package com.cyvirix.kzhuobusiness.model.response;

/** code and msg of a ShopApi answer; the other answers extend it. */
public class BaseResponse {
	private String code, msg;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getMsg() { return msg; }
	public void setMsg(String msg) { this.msg = msg; }
}
