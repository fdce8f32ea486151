/*
 * Serializable bean of a nearby user, with every field, coordinates included, held as a string.
 */
package com.cyvirix.kzhuobusiness.model;

import java.io.Serializable;

/** A nearby user of ShopApi.getNearbyShops, filled by field name; xpos = longitude, ypos = latitude. */
public class HomeItem implements Serializable {
	public String id, hxUserId, name, gender, birthday, distance, updatetime, description, icon, xpos, ypos;
}
