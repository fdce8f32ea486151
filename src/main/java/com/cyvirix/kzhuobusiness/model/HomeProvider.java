/*
 * Serializable bean of a nearby shop; the distance and coordinates are held as strings.
 */
package com.cyvirix.kzhuobusiness.model;

import java.io.Serializable;

/** A nearby shop of ShopApi.getNearbyUsers, filled by field name; xpos = longitude, ypos = latitude. */
public class HomeProvider implements Serializable {
	public String id, name, description, discount, icon, distance, xpos, ypos;
}
