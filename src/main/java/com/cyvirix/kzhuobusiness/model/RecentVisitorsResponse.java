/*
 * Extends the base answer with a visitor count and a list of Visitor entries.
 */
package com.cyvirix.kzhuobusiness.model;

import com.cyvirix.kzhuobusiness.model.response.BaseResponse;

import java.util.ArrayList;

public class RecentVisitorsResponse extends BaseResponse {
	/**
	 * count is a string and nothing here ties it to the list size.
	 */
	private String count;
	private ArrayList<Visitor> list;

	public String getCount() { return count; }
	public void setCount(String count) { this.count = count; }
	public ArrayList<Visitor> getList() { return list; }
	public void setList(ArrayList<Visitor> list) { this.list = list; }
}
