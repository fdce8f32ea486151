/*
 * Plain serializable holder of one user's fields, all as strings; only userId and hxUserId have
 * getters, and the rest are read directly.
 */
package com.cyvirix.kzhuobusiness.model.response;

import java.io.Serializable;

/** A user of ShopApi.getUserList (fans, members, coming customers), filled by field name. */
public class UserInfo implements Serializable {
	public String userId, hxUserId, name, gender, birthday, eventTime, signature, icon, currentAmt, maxAmt;

	public String getUserId() { return userId; }
	public String getHxUserId() { return hxUserId; }
}
