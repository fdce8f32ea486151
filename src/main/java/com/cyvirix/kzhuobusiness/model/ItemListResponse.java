/*
 * Gson answer holding a list of entries, each made of three public strings.
 */
package com.cyvirix.kzhuobusiness.model;

import java.util.List;

/** Gson answer of the stayedStore list: items with name, value = address, description = image. */
public class ItemListResponse {
	public List<ItemEntry> items;

	public static class ItemEntry {
		public String name, value, description;
	}
}
