/*
 * One record with a table id, words said, and an int amount and count.
 */
package com.cyvirix.kzhuobusiness.model;

public class RobRecord {
	public String tableId, sayWords;
	public int robedAmt, robedCount;
}
