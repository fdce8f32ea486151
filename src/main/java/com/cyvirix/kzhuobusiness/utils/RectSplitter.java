/*
 * Keeps two parallel lists aligned by index as items are added.
 */
package com.cyvirix.kzhuobusiness.utils;

import java.util.List;

/** Sorting help for the map's marker clusters. */
public class RectSplitter {

	/** Inserts the key into the ascending keys, and the item at the same index into items. */
	public static <T> void insertSorted(List<Double> keys, double key, List<T> items, T item) {
		int i = 0;
		// Equal keys go after the existing ones, so ties keep their arrival order. For example,
		// with keys 1, 2, 2, 5, a new 2 goes in at index 3.
		while (i < keys.size() && keys.get(i) <= key)
			i++;
		keys.add(i, key);
		items.add(i, item);
	}
}
