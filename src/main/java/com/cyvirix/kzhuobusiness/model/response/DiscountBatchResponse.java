/*
 * Holds an ArrayList of Employee entries only; it does not extend BaseResponse, so it carries no
 * code or msg.
 */
package com.cyvirix.kzhuobusiness.model.response;

import com.cyvirix.kzhuobusiness.model.Employee;

import java.util.ArrayList;

/** The cashier list of AccountApi.getAccountList. */
public class DiscountBatchResponse {
	private ArrayList<Employee> list;

	public ArrayList<Employee> getList() { return list; }
	public void setList(ArrayList<Employee> list) { this.list = list; }
}
