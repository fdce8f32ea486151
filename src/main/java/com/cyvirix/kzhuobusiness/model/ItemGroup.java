/*
 * Bean of a count and a list of item details; the list can be set but has no getter.
 */
package com.cyvirix.kzhuobusiness.model;

import java.util.List;

public class ItemGroup {
	private int count;
	private List<ItemDetail> items;

	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public void setItems(List<ItemDetail> items) { this.items = items; }
}
