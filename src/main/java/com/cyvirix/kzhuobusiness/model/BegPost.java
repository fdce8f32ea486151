/*
 * Serializable bean of a begging game's listing; the amounts, age, status and isMyself are ints,
 * and everything else is a string.
 */
package com.cyvirix.kzhuobusiness.model;

import java.io.Serializable;

/** A begging game as listed; RiceInfoActivity takes it as the "riceListData" extra. */
public class BegPost implements Serializable {
	public String userId, gameId, providerId, providerName, name, gender, icon, constellation, begMsg, begExplain, expireTime;
	public int age, isMyself, status, currentAmt, minAmt, maxAmt;
}
