/*
 * Minimal response that holds only a code and a message.
 */
package com.cyvirix.kzhuobusiness.domian;

public class ErrorBean {
	public String code;
	public String msg;
}
