/*
 * Generic server response with a code, a message, a typed payload in otherData, and an attribute
 * map for extra key-value pairs that is created on first use.
 */
package com.cyvirix.kzhuobusiness.chat.account;

import java.io.Serializable;
import java.util.HashMap;

public class ServerReturn<T> implements Serializable {

	public String code;
	public String msg;

	public T otherData;

	/**
	 * Resets only the three public fields and leaves attrs as it was.
	 */
	public void clear() {
		this.code = null;
		this.msg = null;
		this.otherData = null;
	}

	public void putAttr(String key, Object attr) {
		if (attrs == null) {
			attrs = new HashMap<String, Object>();
		}
		attrs.put(key, attr);
	}

	/**
	 * Returns null both for a missing key and before any putAttr has created the map.
	 */
	public Object getAttr(String key) {
		return attrs != null ? attrs.get(key) : null;
	}

	@Override
	public String toString() {
		return "CommonServerReturn{" + "code='" + code + '\'' + ", msg='" + msg + '\'' + ", otherData=" + otherData +
				", attrs=" + attrs + '}';
	}

	private HashMap<String, Object> attrs;

}
