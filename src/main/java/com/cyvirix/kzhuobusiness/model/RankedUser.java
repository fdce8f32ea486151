/*
 * One entry of a ranking: a name, an icon, an int amount and an int rank.
 */
package com.cyvirix.kzhuobusiness.model;

public class RankedUser {
	public String name, icon;
	public int amount, rank;
}
