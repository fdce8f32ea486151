/*
 * Adds a page of BankCodeInfo entries and a total count; the count is a string with no getter
 * here.
 */
package com.cyvirix.kzhuobusiness.model.response;

import com.cyvirix.kzhuobusiness.model.BankCodeInfo;

import java.util.List;

public class BankCodeResponse extends BaseResponse {
	private String totalCount;
	private List<BankCodeInfo> list;

	public void setTotalCount(String totalCount) { this.totalCount = totalCount; }
	public List<BankCodeInfo> getList() { return list; }
	public void setList(List<BankCodeInfo> list) { this.list = list; }
}
