/*
 * Wraps the map so it travels as one extra; the map and its values must themselves be serializable
 * for that to work.
 */
package com.cyvirix.kzhuobusiness.utils;

import java.io.Serializable;
import java.util.Map;

/** The bank codes and names (code to name), passed to BankCardActivity as one Serializable extra. */
public class BankCodeHolder implements Serializable {

	private Map<String, Object> map;

	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
}
