/*
 * Enum of share targets; GROUP is its only value.
 */
package com.cyvirix.kzhuobusiness.shares;

/** Where something is shared to. */
public enum ShareMode {
	GROUP
}
