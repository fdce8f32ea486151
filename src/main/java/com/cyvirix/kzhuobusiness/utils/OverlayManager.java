/*
 * Keeps three independent collections: markers by id, the ordered set of markers to show, and the
 * boxes already fetched. Callers check contains or shouldLoad before a request, then call put,
 * retain and recordArea with the results. clear empties all three for a fresh map.
 */
package com.cyvirix.kzhuobusiness.utils;

import com.baidu.mapapi.map.Overlay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The map's markers by the id of the user or shop they show, the markers kept on the map, and the
 * areas already loaded, so that a move within them asks the server nothing.
 */
public class OverlayManager {

	private final Map<String, Overlay> byId = new HashMap<String, Overlay>();
	/**
	 * A LinkedHashSet keeps insertion order and ignores a marker retained twice.
	 */
	private final Collection<Overlay> retained = new LinkedHashSet<Overlay>();
	private final List<OverLayRectD> areas = new ArrayList<OverLayRectD>();

	public void put(String id, Overlay overlay) {
		byId.put(id, overlay);
	}

	public Overlay get(String id) {
		return byId.get(id);
	}

	public boolean contains(String id) {
		return byId.containsKey(id);
	}

	/** Keeps the marker among those shown. */
	public void retain(Overlay overlay) {
		if (overlay != null)
			retained.add(overlay);
	}

	public Collection<Overlay> getOverlays() {
		// Returns the live set, so changes the caller makes to it change this manager.
		return retained;
	}

	/** Records a loaded area; a new start forgets the areas loaded before. */
	public void recordArea(OverLayRectD area, boolean newStart) {
		// A new start with a null area leaves the list empty, so every later area loads.
		if (newStart)
			areas.clear();
		if (area != null)
			areas.add(area);
	}

	/** True unless the area lies within one already loaded. */
	public boolean shouldLoad(OverLayRectD area) {
		if (area == null)
			return false;
		for (OverLayRectD a : areas)
			if (a.left <= area.left && a.right >= area.right && a.top <= area.top && a.bottom >= area.bottom)
				return false;
		return true;
	}

	public void clear() {
		byId.clear();
		retained.clear();
		areas.clear();
	}
}
