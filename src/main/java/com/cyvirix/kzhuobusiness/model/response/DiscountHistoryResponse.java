/*
 * Adds a page number and a list of ConfigItem entries to the base answer.
 */
package com.cyvirix.kzhuobusiness.model.response;

import com.cyvirix.kzhuobusiness.model.ConfigItem;

import java.util.List;

public class DiscountHistoryResponse extends BaseResponse {
	/**
	 * pageNum is a string, so paging code must parse it before doing arithmetic.
	 */
	private String pageNum;
	private List<ConfigItem> list;

	public String getPageNum() { return pageNum; }
	public void setPageNum(String pageNum) { this.pageNum = pageNum; }
	public List<ConfigItem> getList() { return list; }
	public void setList(List<ConfigItem> list) { this.list = list; }
}
