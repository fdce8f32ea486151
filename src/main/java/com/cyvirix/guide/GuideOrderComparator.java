/*
 * Orders map entries by their Integer key, smallest first; for example, key 1 sorts before key 3.
 * The view field is not consulted.
 */
package com.cyvirix.guide;

import java.util.Comparator;
import java.util.List;
import java.util.Map.Entry;

/** Sorts the guide's groups by ascending order. */
class GuideOrderComparator implements Comparator<Entry<Integer, List<GuideControlView.GuideItem>>> {
	final GuideControlView view;

	GuideOrderComparator(GuideControlView view) {
		this.view = view;
	}

	public int compare(Entry<Integer, List<GuideControlView.GuideItem>> a, Entry<Integer, List<GuideControlView.GuideItem>> b) {
		return a.getKey().compareTo(b.getKey());
	}
}
