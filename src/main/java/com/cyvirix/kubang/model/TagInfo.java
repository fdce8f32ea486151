/*
 * A Serializable holder for a single tag name.
 */
package com.cyvirix.kubang.model;

import java.io.Serializable;

/** An interest tag a group is filed under. */
public class TagInfo implements Serializable {
	public String tagName;
}
