/*
 * Serializable bean holding who begged, when, and the amount given, all as strings.
 */
package com.cyvirix.kzhuobusiness.model;

import java.io.Serializable;

/** A user who begged from this shop (ShopApi.getBegUsers), filled by field name. */
public class BegRecord implements Serializable {
	public String beg_user_id, name, icon, beg_time, give_amt;
}
