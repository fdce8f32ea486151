/*
 * Bean of a game rule: its name, description, amount range and number of days.
 */
package com.cyvirix.kzhuobusiness.model;

public class GameRule {
	public String name, desc;
	public int minAmt, maxAmt, days;
}
