/*
 * Adds a list of ContactInfo entries to the base code and msg; the list is null until set.
 */
package com.cyvirix.kzhuobusiness.model.response;

import com.cyvirix.kzhuobusiness.model.ContactInfo;

import java.util.List;

public class DiscountListResponse extends BaseResponse {
	private List<ContactInfo> list;

	public List<ContactInfo> getList() { return list; }
	public void setList(List<ContactInfo> list) { this.list = list; }
}
