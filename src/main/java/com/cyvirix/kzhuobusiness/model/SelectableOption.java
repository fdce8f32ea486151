/*
 * Immutable pair of an int and a label, fixed by the constructor with no setters.
 */
package com.cyvirix.kzhuobusiness.model;

/** A pay mode offered in ChargeDialog: count = pay mode id, label = its name. */
public class SelectableOption {
	private int count;
	private String label;

	public SelectableOption(int count, String label) {
		this.count = count;
		this.label = label;
	}

	public int getCount() { return count; }
	public String getLabel() { return label; }
}
