/*
 * Exposes the code held by ServerReturn through a getter and setter, for any payload type T.
 */
package com.cyvirix.kzhuobusiness.model.response;

import com.cyvirix.kzhuobusiness.chat.account.ServerReturn;

/** A server answer: code, msg and the data it carries (otherData); ShopApi reads the code through getCode. */
public class ApiResult<T> extends ServerReturn<T> {

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
