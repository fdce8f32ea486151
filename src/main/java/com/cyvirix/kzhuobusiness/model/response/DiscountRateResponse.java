/*
 * Adds one DiscountInfo to the base answer through ApiResponse2, which contributes nothing of its
 * own.
 */
package com.cyvirix.kzhuobusiness.model.response;

import com.cyvirix.kzhuobusiness.model.DiscountInfo;

public class DiscountRateResponse extends ApiResponse2 {
	private DiscountInfo info;

	public DiscountInfo getInfo() { return info; }
	public void setInfo(DiscountInfo info) { this.info = info; }
}
